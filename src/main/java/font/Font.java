package font;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * In package "font", not "fonts": a compiled "fonts/" folder on the classpath is taken by
 * Robolectric's native graphics for the system fonts (Resources.getResource("fonts/")), which then
 * fail to load.
 */
/** A font of the app (&lt;font family=...&gt;): its file, format, names and style properties. */
public class Font {
    /**
     * Fixed at construction; DisplaySettings.findFont matches on it with case ignored.
     */
    private final String family;
    private String filename;
    private String format;
    private String fontName;
    private String displayName;
    /**
     * Keeps properties in the order first put. Putting a property again replaces its value but
     * keeps its place.
     */
    private final Map<String, String> properties = new LinkedHashMap<>();

    public Font(String family) {
        this.family = family;
    }

    public String getFamily() {
        return family;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void putValue(String property, String value) {
        properties.put(property, value);
    }

    /** The style property's value, or null. */
    public String getValue(String property) {
        return properties.get(property);
    }

    /** True when the font's "direction" property is "rtl". */
    public boolean isRightToLeft() {
        // Calling equalsIgnoreCase on the constant gives false when direction is unset, not an
        // exception. "RTL" also counts.
        return "rtl".equalsIgnoreCase(properties.get("direction"));
    }
}
