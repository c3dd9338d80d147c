/*
 * Turns a palette colour name and a level into a hex colour string through a map built once, in
 * the static initializer, from the row table. mix() normalises both inputs before the lookup and
 * returns null for anything the table lacks; getNames() gives the first column of each row, which
 * callers can pair with mix() to walk the palette.
 */
package app.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The Material Design colour palette: a colour name ("indigo", "deep-orange") and a level
 * ("50", "100" ... "900", "A200") give a hex colour.
 */
public final class ColorUtils {

    /**
     * Column order of the palette rows: LEVELS[i] names the value in column i + 1 of a row, so the
     * two arrays must stay in step, with each row holding 12 entries for these 11 levels.
     */
    private static final String[] LEVELS = {"50", "100", "200", "300", "400", "500", "600", "700", "800", "900", "A200"};

    // Each row: colour name, then the values for LEVELS
    private static final String[][] PALETTE = {
            {"red", "#FFEBEE", "#FFCDD2", "#EF9A9A", "#E57373", "#EF5350", "#F44336", "#E53935", "#D32F2F", "#C62828", "#B71C1C", "#FF5252"},
            {"pink", "#FCE4EC", "#F8BBD0", "#F48FB1", "#F06292", "#EC407A", "#E91E63", "#D81B60", "#C2185B", "#AD1457", "#880E4F", "#FF4081"},
            {"purple", "#F3E5F5", "#E1BEE7", "#CE93D8", "#BA68C8", "#AB47BC", "#9C27B0", "#8E24AA", "#7B1FA2", "#6A1B9A", "#4A148C", "#E040FB"},
            {"deep-purple", "#EDE7F6", "#D1C4E9", "#B39DDB", "#9575CD", "#7E57C2", "#673AB7", "#5E35B1", "#512DA8", "#4527A0", "#311B92", "#7C4DFF"},
            {"indigo", "#E8EAF6", "#C5CAE9", "#9FA8DA", "#7986CB", "#5C6BC0", "#3F51B5", "#3949AB", "#303F9F", "#283593", "#1A237E", "#536DFE"},
            {"blue", "#E3F2FD", "#BBDEFB", "#90CAF9", "#64B5F6", "#42A5F5", "#2196F3", "#1E88E5", "#1976D2", "#1565C0", "#0D47A1", "#448AFF"},
            {"light-blue", "#E1F5FE", "#B3E5FC", "#81D4FA", "#4FC3F7", "#29B6F6", "#03A9F4", "#039BE5", "#0288D1", "#0277BD", "#01579B", "#40C4FF"},
            {"cyan", "#E0F7FA", "#B2EBF2", "#80DEEA", "#4DD0E1", "#26C6DA", "#00BCD4", "#00ACC1", "#0097A7", "#00838F", "#006064", "#18FFFF"},
            {"teal", "#E0F2F1", "#B2DFDB", "#80CBC4", "#4DB6AC", "#26A69A", "#009688", "#00897B", "#00796B", "#00695C", "#004D40", "#64FFDA"},
            {"green", "#E8F5E9", "#C8E6C9", "#A5D6A7", "#81C784", "#66BB6A", "#4CAF50", "#43A047", "#388E3C", "#2E7D32", "#1B5E20", "#69F0AE"},
            {"light-green", "#F1F8E9", "#DCEDC8", "#C5E1A5", "#AED581", "#9CCC65", "#8BC34A", "#7CB342", "#689F38", "#558B2F", "#33691E", "#B2FF59"},
            {"lime", "#F9FBE7", "#F0F4C3", "#E6EE9C", "#DCE775", "#D4E157", "#CDDC39", "#C0CA33", "#AFB42B", "#9E9D24", "#827717", "#EEFF41"},
            {"yellow", "#FFFDE7", "#FFF9C4", "#FFF59D", "#FFF176", "#FFEE58", "#FFEB3B", "#FDD835", "#FBC02D", "#F9A825", "#F57F17", "#FFFF00"},
            {"amber", "#FFF8E1", "#FFECB3", "#FFE082", "#FFD54F", "#FFCA28", "#FFC107", "#FFB300", "#FFA000", "#FF8F00", "#FF6F00", "#FFD740"},
            {"orange", "#FFF3E0", "#FFE0B2", "#FFCC80", "#FFB74D", "#FFA726", "#FF9800", "#FB8C00", "#F57C00", "#EF6C00", "#E65100", "#FFAB40"},
            {"deep-orange", "#FBE9E7", "#FFCCBC", "#FFAB91", "#FF8A65", "#FF7043", "#FF5722", "#F4511E", "#E64A19", "#D84315", "#BF360C", "#FF6E40"},
            {"brown", "#EFEBE9", "#D7CCC8", "#BCAAA4", "#A1887F", "#8D6E63", "#795548", "#6D4C41", "#5D4037", "#4E342E", "#3E2723", null},
            {"grey", "#FAFAFA", "#F5F5F5", "#EEEEEE", "#E0E0E0", "#BDBDBD", "#9E9E9E", "#757575", "#616161", "#424242", "#212121", null},
            {"blue-grey", "#ECEFF1", "#CFD8DC", "#B0BEC5", "#90A4AE", "#78909C", "#607D8B", "#546E7A", "#455A64", "#37474F", "#263238", null},
    };

    /**
     * Keys are the colour name joined to the level with no separator, e.g. "indigo" and "500" give
     * "indigo500", and "red" with "A200" gives "redA200".
     */
    private static final Map<String, String> COLORS = new HashMap<>();

    static {
        for (String[] row : PALETTE) {
            for (int i = 0; i < LEVELS.length; i++) {
                // Rows whose A200 slot is null (brown, grey, blue-grey) get no key for it, so
                // mix(name, "A200") returns null for them.
                if (row[i + 1] != null) {
                    COLORS.put(row[0] + LEVELS[i], row[i + 1]);
                }
            }
        }
    }

    private ColorUtils() {
    }

    /** The palette colour of the name at the level, or null when the palette has none. */
    public static String mix(String name, String level) {
        if (name == null || level == null) {
            return null;
        }
        // "Deep Orange", "deep_orange" and " DEEP-ORANGE " all become "deep-orange"; each space
        // maps to its own dash, so two spaces in a row give "deep--orange", which the map lacks.
        String key = name.trim().toLowerCase(Locale.ROOT).replace(' ', '-').replace('_', '-');
        // Upper-casing lets "a200" match the stored "A200"; e.g. mix("indigo", " 500 ") looks up
        // "indigo500".
        return COLORS.get(key + level.trim().toUpperCase(Locale.ROOT));
    }

    /** The palette's colour names in table order. */
    public static String[] getNames() {
        // A new array on each call, so changing it leaves the table as it is.
        String[] names = new String[PALETTE.length];
        for (int i = 0; i < PALETTE.length; i++) {
            names[i] = PALETTE[i][0];
        }
        return names;
    }
}
