package app.media;

import app.catalog.MediaKind;
import app.catalog.Source;
import app.catalog.Volume;

/**
 * A request to find one media file (a volume of a source) on the device. Each request has its own
 * id, so the newest search can be told from older ones.
 */
public interface FindRequest {
    MediaKind getMediaKind();
    Volume getVolume();
    Source getSource();
    /**
     * Distinct for each request, so a result for an older id can be told apart and dropped.
     */
    int getId();
}
