/*
 * Configuration for a dictionary project. Construction runs initialize, which calls the parent
 * setup and then, in order, sets the dictionary type, base styles, theme colours, default
 * settings, history size and English UI strings. After that it creates empty holders for field
 * configs, used styles and overrides. The getters return those holders or read colours and the
 * homonym format back out of the seeded settings.
 */
package app.style;

import app.config.AppConfig;
import app.config.DictionaryType;
import app.settings.SettingsStore;
import java.util.HashSet;
import java.util.Set;

public class Project extends AppConfig {
    private Set usedStyles;
    private FieldConfigList fieldConfigs;
    private SettingsStore overrides;
    private final int version;

    public Project() {
        this.version = 18;
        initialize();
    }

    @Override
    public int getSearchLimit() {
        return 60;
    }

    @Override
    public int getMaxSuggestions() {
        return 10;
    }

    @Override
    protected void initialize() {
        // The parent runs first, so every helper below writes on top of whatever the parent set.
        super.initialize();
        setDictionaryType(DictionaryType.DAB);
        DictionaryStyles.addBaseStyles(this, OutputFormat.LIFT);
        // Must follow setDictionaryType and the base styles, because ThemeColors uses the
        // configured theme name to pick registry overrides.
        ThemeColors.applyThemeColors(this);
        DefaultSettings.applyDefaultSettings(this);
        setHistorySize(18);
        UiStrings.applyUiStrings(this);
        // The holders are created only after the seeding calls, so those calls cannot reach them.
        // Each run of initialize replaces them with empty instances.
        this.fieldConfigs = new FieldConfigList();
        this.usedStyles = new HashSet();
        this.overrides = new SettingsStore();
    }

    public String getTextColor() {
        String value = getThemeSettings().getValue("TextColor", getDefaultColor());
        // TextColor is read with getDefaultColor() as the fallback, and the raw value then goes
        // through resolveColor with that same fallback.
        return resolveColor(value, getDefaultColor());
    }

    public FieldConfigList getFieldConfigs() {
        return this.fieldConfigs;
    }

    public HomonymFormat getHomonymFormat() {
        // The default passed to getString is SUBSCRIPT's value, which matches the value that
        // DefaultSettings seeds.
        String format = getSettings().getString("format-homonym-number", HomonymFormat.SUBSCRIPT.getValue());
        return HomonymFormat.fromValue(format);
    }

    public SettingsStore getOverrides() {
        return this.overrides;
    }

    public Set getUsedStyles() {
        return this.usedStyles;
    }

    public String getBackgroundColor() {
        return getValue("ui.background", "background-color");
    }
}
