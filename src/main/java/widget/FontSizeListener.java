package widget;

/**
 * Implemented by the host activity: a reader page changed the font size (pinch zoom).
 */
public interface FontSizeListener {
    /**
     * Carries no value, so the host must read the current size itself.
     */
    void onFontSizeChanged();
}
