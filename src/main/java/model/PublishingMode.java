package model;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the app is published (&lt;publishing mode=...&gt;).
 */
public enum PublishingMode {
    NONE("none"),
    GOOGLE_PLAY("google-play"),
    OTHER("other");

    private static final Map<String, PublishingMode> byValue = new HashMap<>();

    static {
        // Filled at class load. Keys are exact, with the hyphen, so "google_play" gives null.
        for (PublishingMode item : values()) {
            byValue.put(item.getValue(), item);
        }
    }

    private final String value;

    PublishingMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Null for a null or unknown value. */
    public static PublishingMode fromValue(String value) {
        return value != null ? byValue.get(value) : null;
    }
}
