/*
 * Two text directions with the values "LTR" and "RTL"; fromValue always returns a constant,
 * defaulting to LEFT_TO_RIGHT, and isRightToLeft tests the stored value.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TextDirection2 {
    LEFT_TO_RIGHT("LTR"),
    RIGHT_TO_LEFT("RTL");

    private static final Map byValue = new HashMap();

    static {
        for (TextDirection2 direction : EnumSet.allOf(TextDirection2.class)) {
            byValue.put(direction.getValue(), direction);
        }
    }

    private String value;

    TextDirection2(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isRightToLeft() {
        return this.value.equals("RTL");
    }

    /**
     * An exact "LTR" or "RTL" comes from byValue; failing that, "rtl" in any case, such as "Rtl",
     * gives RIGHT_TO_LEFT, and null or anything else, such as "auto", gives LEFT_TO_RIGHT.
     */
    public static TextDirection2 fromValue(String value) {
        TextDirection2 dir = null;
        if (value != null) {
            dir = (TextDirection2) byValue.get(value);
        }
        if (dir == null) {
            if ((value != null) && (value.equalsIgnoreCase("rtl"))) {
                dir = TextDirection2.RIGHT_TO_LEFT;
            } else {
                dir = TextDirection2.LEFT_TO_RIGHT;
            }
        }
        return dir;
    }
}
