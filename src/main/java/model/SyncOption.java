package model;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether audio or video files are synchronised when publishing.
 */
public enum SyncOption {
    NONE("none"),
    SYNC("sync");

    /**
     * Filled in the static block, because enum constructors cannot reach static fields.
     */
    private static final Map<String, SyncOption> byValue = new HashMap<>();

    static {
        for (SyncOption item : values()) {
            byValue.put(item.getValue(), item);
        }
    }

    private final String value;

    SyncOption(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Null for a null or unknown value. */
    public static SyncOption fromValue(String value) {
        // Exact, case-sensitive match: "Sync" gives null.
        return value != null ? byValue.get(value) : null;
    }
}
