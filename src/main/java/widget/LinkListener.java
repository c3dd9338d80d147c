package widget;

/**
 * Told of a link the user followed in a {@link ReaderWebView}; the url is the link's target
 * as written in the page (for example "E-12" or "A-word.mp3").
 */
public interface LinkListener {
    /**
     * The url arrives decoded and without the asset base prefix.
     */
    void onLink(String url);
}
