package app.theme;

import app.config.AppConfig;
import app.util.ColorUtils;

/**
 * Static helpers for the classes that fill a config's theme colours: the theme registry (one
 * theme per palette colour, primary at level 500, links at 900) and palette shades.
 */
public abstract class ThemeBase {

    private static ThemeRegistry registry;

    /** Makes sure the registry is built before the config's colours are filled. */
    protected static void init(AppConfig config) {
        // config is not read; the call only builds the shared registry.
        getRegistry();
    }

    /**
     * synchronized, so two threads cannot both build a registry; it is built once and then reused.
     */
    protected static synchronized ThemeRegistry getRegistry() {
        if (registry == null) {
            registry = new ThemeRegistry();
            for (String name : ColorUtils.getNames()) {
                String accent = ColorUtils.mix(name, "A200");
                // Each theme is named after its palette colour. The accent is level A200, or level
                // 700 for colours with no A200 (brown, grey, blue-grey).
                registry.add(new ThemeEntry(name, name, "500", "900", accent != null ? accent : ColorUtils.mix(name, "700")));
            }
        }
        return registry;
    }

    /** The palette colour of prefix at level, or fallback when the palette has none. */
    protected static String shade(String prefix, String level, String fallback) {
        String color = ColorUtils.mix(prefix, level);
        return color != null ? color : fallback;
    }

    /** Sets the property's value for the mode, creating the property when missing. */
    protected static void setColor(ThemeSettings settings, String property, String mode, String value) {
        ThemeProperty p = settings.find(property);
        if (p == null) {
            p = settings.create(property);
        }
        p.setValue(mode, value);
        // The property is marked defined even when value is null.
        p.setDefined(true);
    }
}
