package app.media;

import app.callbacks.ProgressListener;

/**
 * Finds the local file of a media request; null when it is not on the device.
 */
public interface FileResolver {
    String findLocal(FindRequest request, ProgressListener listener);
    /**
     * Videos have this lookup of their own rather than findLocal.
     */
    String findVideo(FindRequest request, ProgressListener listener);
}
