/*
 * Describes one audio item by the source and volume it was built with, always reports its media
 * kind as audio, and numbers each instance from a counter shared by the class.
 */
package media;

import java.util.concurrent.atomic.AtomicInteger;

import app.catalog.MediaKind;
import app.catalog.Source;
import app.catalog.Volume;
import audio.AudioItem;

/**
 * The sound of one volume from its source (null for a sound in the app's assets).
 */
public class SourceAudioItem implements AudioItem {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final Source source;
    private final Volume volume;
    private final int id;

    public SourceAudioItem(Source source, Volume volume) {
        this.source = source;
        this.volume = volume;
        // getAndIncrement is atomic, so items built on different threads still get distinct ids:
        // the first item gets 1 and the next 2.
        this.id = nextId.getAndIncrement();
    }

    @Override
    public Source getSource() {
        return source;
    }

    @Override
    public Volume getVolume() {
        return volume;
    }

    @Override
    public MediaKind getMediaKind() {
        return MediaKind.AUDIO;
    }

    @Override
    public int getId() {
        return id;
    }
}
