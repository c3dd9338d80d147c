package model;

import java.util.ArrayList;
import java.util.List;

import font.Font;

/** The viewer and the fonts of the app config. */
public class DisplaySettings {
    private final ViewerSettings viewer = new ViewerSettings();
    private final List<Font> fonts = new ArrayList<>();

    public ViewerSettings getViewer() {
        return viewer;
    }

    public List<Font> getFonts() {
        return fonts;
    }

    /**
     * The first font of this family (case ignored) whose font-style and font-weight match the
     * given ones; an empty style or weight matches any. Null when none matches.
     */
    public Font findFont(String family, String style, String weight) {
        for (Font font : fonts) {
            // Fonts are tried in the order added, so the earlier match wins. A null family matches
            // nothing. A font without font-style fails any non-empty style.
            if (font.getFamily().equalsIgnoreCase(family)
                    && (style == null || style.isEmpty() || style.equalsIgnoreCase(font.getValue("font-style")))
                    && (weight == null || weight.isEmpty() || weight.equalsIgnoreCase(font.getValue("font-weight")))) {
                return font;
            }
        }
        return null;
    }

    public Font addFont(String family) {
        Font font = new Font(family);
        fonts.add(font);
        return font;
    }
}
