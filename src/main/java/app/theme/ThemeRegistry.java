package app.theme;

import java.util.ArrayList;

/** The colour themes a config can name, one per palette colour. */
public class ThemeRegistry extends ArrayList<ThemeEntry> {

    /** The theme with this name, ignoring case, spaces and dashes ("Deep Orange" = "deep-orange"); or null. */
    public ThemeEntry findEntry(String name) {
        // A null name finds nothing.
        if (name == null) {
            return null;
        }
        String key = simplify(name);
        for (ThemeEntry entry : this) {
            if (simplify(entry.getName()).equals(key)) {
                return entry;
            }
        }
        return null;
    }

    private static String simplify(String name) {
        // Lower-cases with Locale.ROOT so the match does not depend on the device locale;
        // underscores are removed as well as spaces and dashes.
        return name.replaceAll("[\\s_-]", "").toLowerCase(java.util.Locale.ROOT);
    }
}
