/*
 * Names the three positions relative to an entry's senses that a placement rule can target
 * (before, within and after), each with its stored string.
 */
package app.style;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SensesPlacement {

    BEFORE_SENSES   ("before-senses"),
    IN_SENSES       ("in-senses"),
    AFTER_SENSES    ("after-senses");

    private final String value;

    private SensesPlacement(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    private static final Map valueMap = new HashMap();

    static {
        for (SensesPlacement enumValue : EnumSet.allOf(SensesPlacement.class)) {
            valueMap.put(enumValue.getValue(), enumValue);
        }
    }

    /**
     * Case-sensitive lookup in a map built once at class load; null or an unknown string such as
     * "In-Senses" gives null.
     */
    public static SensesPlacement fromValue(String value) {
        if (value != null) {
            return (SensesPlacement) valueMap.get(value);
        } else {
            return null;
        }
    }
}
