package app.callbacks;

import app.media.FindRequest;

/**
 * Receives the outcome of a file search for a media request.
 */
public interface SearchCallback {
    /** The file was not found on the device, but the source holds it cached. */
    void onCached(FindRequest request);

    /** The file was not found and must be downloaded. */
    void onMissing(FindRequest request);

    /** The file belongs to a folder source and was not found there. */
    void onFolderFileMissing(FindRequest request);

    /** A local copy of the file was found. */
    void onFound(FindRequest request);
}
