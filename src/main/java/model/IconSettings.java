package model;

/** The app icon: a foreground and a background image layer, the inset and the background colour. */
public class IconSettings {
    /**
     * Both layers exist from construction; callers fill them in place.
     */
    private final ImageInfo foreground = new ImageInfo();
    private final ImageInfo background = new ImageInfo();
    /**
     * 0.0 until set.
     */
    private double foregroundInset;
    private String backgroundColor;

    public ImageInfo getForeground() {
        return foreground;
    }

    public ImageInfo getBackground() {
        return background;
    }

    public void setForegroundInset(double foregroundInset) {
        this.foregroundInset = foregroundInset;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
