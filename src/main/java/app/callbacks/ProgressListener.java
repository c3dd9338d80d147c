package app.callbacks;

/**
 * Told that a long-running search made progress.
 */
public interface ProgressListener {
    /**
     * Carries no amount, so each call only signals that some progress happened.
     */
    void onProgress();
}
