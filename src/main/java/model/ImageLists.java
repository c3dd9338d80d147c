package model;

import java.util.LinkedHashMap;
import java.util.Map;

/** The image lists of the app config by type (&lt;images type=...&gt;). */
public class ImageLists {
    private final Map<String, ImageList> lists = new LinkedHashMap<>();

    /** The list of this type, made on first use. */
    public ImageList getList(String type) {
        // The map accepts a null type as a key, so null also gets its own list. Lists keep the
        // order of first request.
        ImageList list = lists.get(type);
        if (list == null) {
            list = new ImageList(type);
            lists.put(type, list);
        }
        return list;
    }
}
