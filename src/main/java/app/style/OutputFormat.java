/*
 * Names the two output formats the style tables are built for, each with its stored string, and
 * maps a string back to its constant.
 */
package app.style;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum OutputFormat {

    LIFT             ("lift"),
    FLEX_XHTML       ("flex-xhtml");

    private final String value;

    private OutputFormat(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    private static final Map valueMap = new HashMap();

    static {
        for (OutputFormat enumValue : EnumSet.allOf(OutputFormat.class)) {
            valueMap.put(enumValue.getValue(), enumValue);
        }
    }

    /**
     * Gives null for null or unknown strings; DictionaryStyles.matchesMode treats every format
     * other than FLEX_XHTML like LIFT.
     */
    public static OutputFormat fromValue(String value) {
        if (value != null) {
            return (OutputFormat) valueMap.get(value);
        } else {
            return null;
        }
    }

}
