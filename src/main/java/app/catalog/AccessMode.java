/*
 * Pairs each access mode with a short string and resolves strings back to constants; the static
 * block fills byValue from every constant when the enum loads, so fromValue can turn "calc" into
 * CALCULATOR.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AccessMode {
    ANY_DEVICE("any"),
    RESTRICTED_DEVICES("restricted"),
    CODE_REQUIRED("code"),
    CALCULATOR("calc"),
    REGISTER("register");

    private static final Map byValue = new HashMap();

    static {
        for (AccessMode mode : EnumSet.allOf(AccessMode.class)) {
            byValue.put(mode.getValue(), mode);
        }
    }

    private final String value;

    AccessMode(String value) {
        this.value = value;
    }


    /**
     * The match is exact and case-sensitive: null, "Calc" or any unlisted string gives null.
     */
    public static AccessMode fromValue(String value) {
        AccessMode type = null;
        if (value != null) {
            type = (AccessMode) byValue.get(value);
        }

        return type;
    }

    public String getValue() {
        return value;
    }


}
