/*
 * Two media kinds, audio and video, each with a lowercase string from getValue; the static block
 * maps every string to its constant in byValue.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MediaKind {
    AUDIO("audio"),
    VIDEO("video");

    private static final Map byValue = new HashMap();

    static {
        for (MediaKind kind : EnumSet.allOf(MediaKind.class)) {
            byValue.put(kind.getValue(), kind);
        }
    }

    private final String value;

    MediaKind(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
