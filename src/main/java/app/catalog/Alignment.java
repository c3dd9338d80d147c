/*
 * Three horizontal alignments, each carrying the lowercase string that getValue returns; the
 * static block indexes every constant by that string in byValue when the enum loads.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Alignment {
    CENTER("center"),
    LEFT("left"),
    RIGHT("right");

    private static final Map byValue = new HashMap();

    static {
        for (Alignment alignment : EnumSet.allOf(Alignment.class)) {
            byValue.put(alignment.getValue(), alignment);
        }
    }

    private String value;

    Alignment(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
