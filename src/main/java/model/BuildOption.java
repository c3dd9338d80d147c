package model;

import java.util.HashMap;
import java.util.Map;

/**
 * The build option of the app config (&lt;build-option&gt;).
 */
public enum BuildOption {
    NONE("none"),
    DEBUG("debug"),
    RELEASE("release");

    private static final Map<String, BuildOption> byValue = new HashMap<>();

    static {
        // Filled at class load. Lookup is exact and case-sensitive, so "Debug" gives null.
        for (BuildOption item : values()) {
            byValue.put(item.getValue(), item);
        }
    }

    private final String value;

    BuildOption(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Null for a null or unknown value. */
    public static BuildOption fromValue(String value) {
        return value != null ? byValue.get(value) : null;
    }
}
