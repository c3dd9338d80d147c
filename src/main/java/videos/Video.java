/*
 * Holds one video's attributes from the config's video element, set field by field through
 * setters. Only the id and the placements can be read back, and placements is created with the
 * video and filled in place through getPlacements().addPlacement.
 */
package videos;

/** A video of the app (&lt;video id= src= width= height=&gt;). */
public class Video {
    private String id;
    private String src;
    private int width;
    private int height;
    private String title;
    private String filename;
    private String onlineUrl;
    private String thumbnail;
    /**
     * Width, height and this frame number stay 0 until their setters are called.
     */
    private int thumbnailFrame;
    private final PlacementList placements = new PlacementList();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailFrame(int thumbnailFrame) {
        this.thumbnailFrame = thumbnailFrame;
    }

    public PlacementList getPlacements() {
        return placements;
    }
}
