package model;

import java.util.HashMap;
import java.util.Map;

/**
 * How an image is resized; custom resizing takes a width.
 */
public enum ResizingType {
    NONE("none"),
    DEFAULT_RESIZING("default"),
    CUSTOM_RESIZING("custom");

    /**
     * Filled in the static block, because enum constructors cannot reach static fields.
     */
    private static final Map<String, ResizingType> byValue = new HashMap<>();

    static {
        for (ResizingType item : values()) {
            byValue.put(item.getValue(), item);
        }
    }

    private final String value;

    ResizingType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Null for a null or unknown value. */
    public static ResizingType fromValue(String value) {
        // Exact, case-sensitive match: "Custom" gives null.
        return value != null ? byValue.get(value) : null;
    }
}
