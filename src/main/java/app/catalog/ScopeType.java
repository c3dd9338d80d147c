/*
 * Two scope types with hyphenated strings; byValue is filled from every constant when the class
 * loads and backs fromValue.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ScopeType {
    APP_SPECIFIC("app-specific"),
    TOP_LEVEL("top-level");

    private static final Map byValue = new HashMap<>();

    static {
        for (ScopeType type : EnumSet.allOf(ScopeType.class)) {
            byValue.put(type.getValue(), type);
        }
    }

    private final String value;

    ScopeType(String value) {
        this.value = value;
    }

    /**
     * Only an exact match works: "top-level" gives TOP_LEVEL, while null, "Top-Level" or unknown
     * text gives null.
     */
    public static ScopeType fromValue(String value) {
        ScopeType type = null;
        if (value != null) {
            type = (ScopeType) byValue.get(value);
        }

        return type;
    }

    public String getValue() {
        return value;
    }

}
