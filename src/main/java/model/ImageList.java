package model;

import app.catalog.PassageList;

/** The images of one type (&lt;images type=...&gt;, a menu entry's icons). */
public class ImageList extends PassageList {

    public ImageList(String type) {
        super(type);
    }

    /**
     * Appends a new empty image and returns it for filling.
     */
    public ImageInfo createImage() {
        ImageInfo image = new ImageInfo();
        add(image);
        return image;
    }
}
