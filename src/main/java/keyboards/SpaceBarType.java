package keyboards;

import java.util.HashMap;
import java.util.Map;

/**
 * What the space bar of a keyboard shows.
 */
public enum SpaceBarType {
    NONE("none"),
    LANGUAGE("language"),
    TEXT("text");

    private static final Map<String, SpaceBarType> byValue = new HashMap<>();

    static {
        // Filled once when the class loads. Keys are exact and case-sensitive, so "Text" gives
        // null.
        for (SpaceBarType item : values()) {
            byValue.put(item.getValue(), item);
        }
    }

    private final String value;

    SpaceBarType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Null for a null or unknown value. */
    public static SpaceBarType fromValue(String value) {
        return value != null ? byValue.get(value) : null;
    }
}
