package download;

import app.catalog.Volume;

/**
 * A request to download one volume's file.
 */
public class DownloadRequest {
    private final Volume volume;

    public DownloadRequest(Volume volume) {
        this.volume = volume;
    }

    public Volume getVolume() {
        return volume;
    }
}
