package deeplink;

import java.util.HashMap;
import java.util.Map;

/**
 * The kind of a deep-link URI.
 */
public enum UriType {
    NONE("none"),
    SCHEME("scheme"),
    HOST("host"),
    PATH("path");

    private static final Map<String, UriType> byValue = new HashMap<>();

    static {
        for (UriType item : values()) {
            byValue.put(item.getValue(), item);
        }
    }

    private final String value;

    UriType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Null for a null or unknown value. */
    public static UriType fromValue(String value) {
        return value != null ? byValue.get(value) : null;
    }
}
