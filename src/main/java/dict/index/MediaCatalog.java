package dict.index;

import app.catalog.SourceList;
import app.catalog.Volume;
import app.catalog.VolumeList;

/**
 * The dictionary's audio files, with the sources they are fetched from.
 */
public class MediaCatalog extends VolumeList {

    private final SourceList sources;

    public MediaCatalog(final SourceList sources) {
        this.sources = sources;
    }

    public SourceList getSources() {
        return sources;
    }

    public Volume addFile(final String name) {
        return addVolume( name );
    }

}
