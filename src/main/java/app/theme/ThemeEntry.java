package app.theme;

/**
 * A named colour theme of the registry: a palette colour (prefix), the level of its primary
 * colour, the level of its link colour and an accent colour.
 */
public class ThemeEntry {
    private final String name;
    private final String prefix;
    private final String value;
    private final String baseColor;
    private final String accentColor;

    /**
     * Argument order is name, prefix, primary level, link level, accent. The two levels are
     * palette levels such as "500", not colours.
     */
    public ThemeEntry(String name, String prefix, String value, String baseColor, String accentColor) {
        this.name = name;
        this.prefix = prefix;
        this.value = value;
        this.baseColor = baseColor;
        this.accentColor = accentColor;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    /** The level of the primary colour, e.g. "500". */
    public String getValue() {
        return value;
    }

    /** The level of the link colour, e.g. "900". */
    public String getBaseColor() {
        return baseColor;
    }

    public String getAccentColor() {
        return accentColor;
    }
}
