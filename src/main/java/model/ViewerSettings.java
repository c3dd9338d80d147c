package model;

/** Which viewer shows the app's pages (&lt;viewer type=&gt;). */
public class ViewerSettings {
    /**
     * Stays false until setUseEmbeddedViewer is called.
     */
    private boolean useEmbeddedViewer;

    public void setUseEmbeddedViewer(boolean useEmbeddedViewer) {
        this.useEmbeddedViewer = useEmbeddedViewer;
    }
}
