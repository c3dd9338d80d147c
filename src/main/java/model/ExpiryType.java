package model;

import java.util.HashMap;
import java.util.Map;

/**
 * How the app expires: not at all, a number of days after the first run, or on a date.
 */
public enum ExpiryType {
    NONE("none"),
    DAYS("days"),
    DATE("date");

    private static final Map<String, ExpiryType> byValue = new HashMap<>();

    static {
        // Filled at class load. Lookup is exact and case-sensitive, so "Days" gives null.
        for (ExpiryType item : values()) {
            byValue.put(item.getValue(), item);
        }
    }

    private final String value;

    ExpiryType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Null for a null or unknown value. */
    public static ExpiryType fromValue(String value) {
        return value != null ? byValue.get(value) : null;
    }
}
