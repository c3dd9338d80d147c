package model;

import app.catalog.Passage;

import videos.PlacementList;

/** An image of the app config (&lt;image&gt;): a file with a size, zoom, resizing and placements. */
public class ImageInfo extends Passage {
    /**
     * Zoom and resizing stay null until set, and the width stays 0.
     */
    private ZoomType zoom;
    private ResizingType resizing;
    private int resizingWidth;
    /**
     * Made once; callers add placements to this list.
     */
    private final PlacementList placements = new PlacementList();

    public void setZoom(ZoomType zoom) {
        this.zoom = zoom;
    }

    public void setResizing(ResizingType resizing) {
        this.resizing = resizing;
    }

    public void setResizingWidth(int resizingWidth) {
        this.resizingWidth = resizingWidth;
    }

    public PlacementList getPlacements() {
        return placements;
    }
}
