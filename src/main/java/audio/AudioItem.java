package audio;

import app.catalog.Source;
import app.catalog.Volume;
import app.media.FindRequest;

/**
 * An entry's sound: one volume (file) of a source.
 */
public interface AudioItem extends FindRequest {
    @Override
    Source getSource();

    @Override
    Volume getVolume();
}
