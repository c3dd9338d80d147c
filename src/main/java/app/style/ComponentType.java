/*
 * Enumerates the kinds of entry component a field can belong to, each paired with the string used
 * for it in settings, and maps those strings back to constants.
 */
package app.style;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ComponentType {

    NONE         ("none"),
    EXAMPLE      ("example"),
    CUSTOM_FIELD ("field"),
    NOTE         ("note"),
    PRONUNCIATION("pronunciation"),
    RELATION     ("relation"),
    COMPLEX      ("complex"),
    VARIANT      ("variant");

    private final String value;

    private ComponentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    private static final Map valueMap = new HashMap();

    static {
        for (ComponentType enumValue : EnumSet.allOf(ComponentType.class)) {
            valueMap.put(enumValue.getValue(), enumValue);
        }
    }

    /**
     * Exact, case-sensitive lookup: null or unknown input gives null, so "field" gives
     * CUSTOM_FIELD but "Field" gives null.
     */
    public static ComponentType fromValue(String value) {
        if (value != null) {
            return (ComponentType) valueMap.get(value);
        } else {
            return null;
        }
    }

}
