package model;

import java.util.HashMap;
import java.util.Map;

/**
 * How an image can be zoomed.
 */
public enum ZoomType {
    NONE("none"),
    ZOOM("zoom"),
    FULL_SCREEN("fullscreen");

    /**
     * Filled in the static block, because enum constructors cannot reach static fields.
     */
    private static final Map<String, ZoomType> byValue = new HashMap<>();

    static {
        for (ZoomType item : values()) {
            byValue.put(item.getValue(), item);
        }
    }

    private final String value;

    ZoomType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Null for a null or unknown value. */
    public static ZoomType fromValue(String value) {
        // Exact, case-sensitive match: "FullScreen" gives null.
        return value != null ? byValue.get(value) : null;
    }
}
