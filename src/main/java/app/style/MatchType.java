/*
 * Lists the pattern matching modes, simple, wildcard and regex, each with its stored string, and
 * maps a string back to its constant.
 */
package app.style;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MatchType {

    SIMPLE      ("simple"),
    WILDCARD    ("wildcard"),
    REGEX       ("regex");

    private final String value;

    private MatchType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    private static final Map valueMap = new HashMap();

    static {
        for (MatchType enumValue : EnumSet.allOf(MatchType.class)) {
            valueMap.put(enumValue.getValue(), enumValue);
        }
    }

    /**
     * Case-sensitive lookup; null or an unknown string such as "Regex" gives null.
     */
    public static MatchType fromValue(String value) {
        if (value != null) {
            return (MatchType) valueMap.get(value);
        } else {
            return null;
        }
    }

}
