package videos;

import app.catalog.Edge;

/** Where a video or image is placed in the text: an edge, a reference and a caption. */
public class Placement {
    private final Edge position;
    /**
     * Only position has a getter here; reference and caption are only written in this class.
     */
    private final String reference;
    private String caption;

    public Placement(Edge position, String reference) {
        this.position = position;
        this.reference = reference;
    }

    public Edge getPosition() {
        return position;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
