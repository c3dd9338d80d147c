package widget;

import app.callbacks.SearchCallback;
import app.media.FindRequest;
import audio.AudioItem;

/**
 * Told where an entry's audio can be had. A file search reports through {@link SearchCallback};
 * each of its outcomes is handed on to the matching source event here.
 */
public interface AudioSourceListener extends SearchCallback {
    /**
     * Each search outcome maps to one of these; cached and missing both concern a download source.
     */
    void onSourceNotFound(AudioItem item);
    void onSourceCached(AudioItem item);
    void onSourceDownloadNeeded(AudioItem item);
    void onSourcePlayable(AudioItem item);

    /** The file of a download source is not on the device but was cached before. */
    @Override
    default void onCached(FindRequest request) {
        // The cast holds only if the search was started with an AudioItem as its request. Any
        // other request type throws ClassCastException.
        onSourceCached((AudioItem) request);
    }

    /** The file of a download source is not on the device: it must be downloaded. */
    @Override
    default void onMissing(FindRequest request) {
        onSourceDownloadNeeded((AudioItem) request);
    }

    /** The file of a folder source was not found. */
    @Override
    default void onFolderFileMissing(FindRequest request) {
        onSourceNotFound((AudioItem) request);
    }

    /** The search found the file on the device: it can be played. */
    @Override
    default void onFound(FindRequest request) {
        onSourcePlayable((AudioItem) request);
    }
}
