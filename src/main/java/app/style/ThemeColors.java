/*
 * Fills a configuration's theme settings with one colour per mode. A fixed table gives each
 * property its values for Normal, Sepia and Dark. Some cells name another property such as
 * PrimaryColor, and one uses the named colour cyan, but all are copied as written.
 * applyThemeColors calls init, copies every row, and then, if the registry has an entry for the
 * configured theme name, overrides several Normal colours and the Dark link colour with values
 * derived from that entry.
 */
package app.style;

import app.config.AppConfig;
import app.theme.ThemeBase;
import app.theme.ThemeEntry;
import app.theme.ThemeMode;
import app.theme.ThemeProperty;
import app.theme.ThemeSettings;
import app.util.ColorUtils;
import util.StringUtils;

public abstract class ThemeColors extends ThemeBase {
    // Each row: property name, then the values for the Normal, Sepia and Dark modes
    private static final String[][] themeColors = {new String[]{"PrimaryColor", "#3F51B5", "#4E342E", "#181818"}, new String[]{"PrimaryDarkColor", "#303F9F", "#3E2723", "#121212"}, new String[]{"AccentColor", "#000000", "#3E2723", "#121212"}, new String[]{"ActionBarColor", "PrimaryColor", "PrimaryColor", "PrimaryColor"}, new String[]{"TextColor", "#000000", "#5a4129", "#e0e0e0"}, new String[]{"BackgroundColor", "#f0f0f0", "#e9d8ba", "#000000"}, new String[]{"TitleBackgroundColor", "#c5cae9", "#e9d8ba", "#303030"}, new String[]{"TabBackgroundColor", "#c5cae9", "#e9d8ba", "#303030"}, new String[]{"TabTextColor", "#000000", "#5a4129", "#e0e0e0"}, new String[]{"DialogBackgroundColor", "#f0f0f0", "#e9d8ba", "#202020"}, new String[]{"PopupBackgroundColor", "#e6e6e6", "#e9d8ba", "#101010"}, new String[]{"DialogButtonColor", "PrimaryColor", "PrimaryColor", "#e0e0e0"}, new String[]{"TextHighlightColor", "#d9d9d9", "", "#404040"}, new String[]{"LinkColor", "#000080", "#513a24", "cyan"}, new String[]{"ShareButtonColor", "PrimaryColor", "PrimaryColor", "PrimaryColor"}, new String[]{"ShareButtonTextColor", "#ffffff", "#ffffff", "#ffffff"}, new String[]{"DrawerBackgroundColor", "#FFFFFF", "#e9d8ba", "#101010"}, new String[]{"DrawerItemTextColor", "#212121", "#212121", "#D0D0D0"}, new String[]{"DrawerItemIconColor", "#757575", "#757575", "#C0C0C0"}, new String[]{"TextColor1", "#000080", "#000080", "#00FFFF"}, new String[]{"TextColor2", "#800000", "#800000", "#800000"}, new String[]{"TextColor3", "#008000", "#008000", "#008000"}, new String[]{"TextColor4", "#800080", "#800080", "#800080"}, new String[]{"TextColor5", "#0000FF", "#0000FF", "#FFFFFF"}, new String[]{"TextColor6", "#FF0000", "#FF0000", "#FFFFFF"}, new String[]{"TextColor7", "#0000FF", "#0000FF", "#FFFFFF"}, new String[]{"TextColor8", "#0000FF", "#0000FF", "#FFFFFF"}, new String[]{"SearchTextColor", "#000000", "#000000", "#e0e0e0"}, new String[]{"SearchButtonColor", "#505050", "#505050", "#505050"}, new String[]{"SearchButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"}, new String[]{"SearchProgressButtonColor", "#a0a0a0", "#a0a0a0", "#a0a0a0"}, new String[]{"SearchProgressButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"}, new String[]{"SettingsTitleColor", "#000000", "#000000", "#e0e0e0"}, new String[]{"SettingsSummaryColor", "#606060", "#606060", "#b0b0b0"}, new String[]{"SettingsSeparatorColor", "#e0e0e0", "#c9c2c0", "#404040"}};

    public static void applyThemeColors(AppConfig config) {
        init(config);
        ThemeSettings themeSettings = config.getThemeSettings();
        // The table is written first so the registry values below replace it. Swapping the order
        // would let the table undo those overrides.
        applyColorRows(config, themeColors);
        // If the theme name has no registry entry, the table colours stay in place.
        ThemeEntry tx = getRegistry().findEntry(config.getThemeName());
        if (tx != null) {
            String prefix = tx.getPrefix();
            String primaryColor = ColorUtils.mix(prefix, tx.getValue());
            int level = StringUtils.toInt(tx.getValue());
            // The dark primary uses a level offset: below 1000 the step is 200, otherwise 100. For
            // example, a value of 500 asks shade for "700", and a value of 1000 asks for "1100".
            int step = level < 1000 ? 200 : 100;
            String linkColor = shade(prefix, tx.getBaseColor(), "#000000");
            String primaryDarkColor = shade(prefix, Integer.toString(level + step), "#000000");
            // The shade at level 100 is reused for the title and tab backgrounds and for the
            // Dark-mode link colour.
            String titleColor = shade(prefix, "100", "#e0e0e0");
            setColor(themeSettings, "PrimaryColor", "Normal", primaryColor);
            setColor(themeSettings, "PrimaryDarkColor", "Normal", primaryDarkColor);
            setColor(themeSettings, "AccentColor", "Normal", tx.getAccentColor());
            setColor(themeSettings, "TitleBackgroundColor", "Normal", titleColor);
            setColor(themeSettings, "TabBackgroundColor", "Normal", titleColor);
            setColor(themeSettings, "LinkColor", "Normal", linkColor);
            // LinkColor is the only Dark override. Every other registry value sets Normal only, so
            // Sepia and most Dark colours keep their table values.
            setColor(themeSettings, "LinkColor", "Dark", titleColor);
        }
    }

    /**
     * A property that find already returns is updated in place, and only a missing name is
     * created.
     */
    private static void applyColorRows(AppConfig config, String[][] colorRows) {
        for (String[] row : colorRows) {
            String name = row[0];
            ThemeProperty prop = config.getThemeSettings().find(name);
            if (prop == null) {
                prop = config.getThemeSettings().create(name);
            }
            // Only the modes returned by getThemeModes receive a value, and each one takes the
            // table cell that styleIndex chooses.
            for (ThemeMode mode : config.getThemeModes()) {
                int index = styleIndex(mode.getName());
                prop.setValue(mode.getName(), row[index]);
            }
            // The property is flagged defined whether it was found or newly created.
            prop.setDefined(true);
        }
    }

    /**
     * Maps a mode name to its table column: Normal gives 1, Sepia 2 and Dark 3. Any other name,
     * such as "Night", falls back to 1, so lookups never read column 0, which holds the property
     * name.
     */
    private static int styleIndex(String name) {
        if (name.equals("Normal")) {
            return 1;
        }
        if (name.equals("Sepia")) {
            return 2;
        }
        if (name.equals("Dark")) {
            return 3;
        }
        return 1;
    }
}
