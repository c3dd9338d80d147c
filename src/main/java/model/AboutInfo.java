package model;

/** The About page of the app (&lt;about enabled=&gt; with its file name). */
public class AboutInfo {
    /**
     * Enabled unless the config turns it off. While filename is null or empty, MainApplication
     * uses about.txt.
     */
    private boolean enabled = true;
    private String filename;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
