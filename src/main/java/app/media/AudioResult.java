package app.media;

/**
 * Outcome of preparing a sound for playback.
 */
public enum AudioResult {
    /**
     * No failure; also the state before any load.
     */
    NONE,
    FILE_NOT_FOUND,
    LOAD_FAILED
}
