/*
 * Screen edges and corners, each carrying a string form; byValue is filled from every constant
 * when the enum loads, which lets fromValue map "bottom-left" back to BOTTOM_LEFT.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Edge {
    TOP("top"),
    LEFT("left"),
    RIGHT("right"),
    BOTTOM("bottom"),
    TOP_LEFT("top-left"),
    BOTTOM_LEFT("bottom-left"),
    TOP_RIGHT("top_right"),
    BOTTOM_RIGHT("bottom-right");

    private static final Map byValue = new HashMap();

    static {
        for ( Edge edge : EnumSet.allOf(Edge.class) ){
            byValue.put(edge.getValue(), edge);
        }
    }

    private String value;

    Edge(String value) {
        this.value = value;
    }

    /**
     * Returns null when value is null or does not exactly match a constant's string, case
     * included.
     */
    public static Edge fromValue(String value) {
        Edge edge = null;
        if (value != null) {
            edge = (Edge) byValue.get(value);
        }

        return edge;
    }

    public String getValue() {
        return value;
    }
}
