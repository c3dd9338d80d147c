package app.config;

import app.catalog.AnalyticsSettings;
import app.catalog.AppSettings;
import app.catalog.AudioDownloadMode;
import app.catalog.LanguageCatalog;
import app.catalog.LanguageList;
import app.catalog.PlacementList;
import app.catalog.SourceList;
import app.catalog.TextDirection;
import app.catalog.TrialInfo;
import app.catalog.UserAccessSettings;
import app.language.GlossType;
import app.language.Language;
import app.settings.SettingItem;
import app.settings.SettingsStore;
import app.theme.ThemeMode;
import app.theme.ThemeProperty;
import app.theme.ThemeSettings;

import deeplink.DeepLinking;
import keyboards.KeyboardList;
import keyboards.LexicalModelList;
import menus.Menu;
import model.ChangeList;
import model.DisplaySettings;
import model.FirebaseSettings;
import model.IconSettings;
import model.ImageLists;
import model.Traits;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An app's configuration: key/value settings, the style sheet, theme colours per mode, UI string
 * translations, access and trial settings, analytics and audio sources. Subclasses fill it in
 * {@link #initialize()}; the constructor does not call it.
 */
public class AppConfig {
    private final AppSettings settings = new AppSettings();
    private final SettingsStore styleSheet = new SettingsStore();
    private final ThemeSettings themeSettings = new ThemeSettings();
    /**
     * The order and names are fixed; findThemeMode compares names case-sensitively, so "dark"
     * matches nothing.
     */
    private final List<ThemeMode> themeModes = Collections.unmodifiableList(Arrays.asList(
            new ThemeMode("Normal"), new ThemeMode("Sepia"), new ThemeMode("Dark")));
    private final LanguageCatalog translations = new LanguageCatalog();
    private final UserAccessSettings accessSettings = new UserAccessSettings();
    private final AnalyticsSettings analytics = new AnalyticsSettings();
    /** The user's "share-usage-data" choice, apart from the config's analytics switch; shared until set. */
    private final AnalyticsSettings usageSharing = new AnalyticsSettings();
    {
        // An instance initializer runs before any constructor body, so usage sharing starts out
        // enabled.
        usageSharing.setEnabled(true);
    }
    private final SourceList audioSources = new SourceList();
    private final TrialInfo trialInfo = new TrialInfo();
    /**
     * The interface language used when no language from the list is selected.
     */
    private final Language language = new Language("en");
    private DictionaryType dictionaryType;
    private int historySize;
    private String themeName;
    /**
     * In pixels; changed in 2 px steps, and only decreaseFontSize enforces a lower bound.
     */
    private int fontSize = 20;
    /**
     * -1 means no download is running.
     */
    private long downloadId = -1;
    private boolean trialMessageShown;
    private final LanguageList interfaceLanguages = new LanguageList();
    private final ImageLists imageLists = new ImageLists();
    private final ChangeList changes = new ChangeList();
    private final IconSettings icon = new IconSettings();
    private final FirebaseSettings firebase = new FirebaseSettings();
    private final KeyboardList keyboards = new KeyboardList();
    private final LexicalModelList lexicalModels = new LexicalModelList();
    private final Traits traits = new Traits();
    private final DeepLinking deepLinking = new DeepLinking();
    private final DisplaySettings displaySettings = new DisplaySettings();
    private final Menu drawerMenu = new Menu();
    private final Menu bottomMenu = new Menu();
    private final PlacementList borderImages = new PlacementList();

    /** Starts from empty settings, styles, theme colours and translations. */
    protected void initialize() {
        // Only these four are cleared; languages, users, menus and the other lists keep their
        // entries if this runs again.
        settings.clear();
        styleSheet.clear();
        themeSettings.clear();
        translations.clear();
    }

    /** The most search results shown; 0 for no limit. */
    public int getSearchLimit() {
        return 0;
    }

    /** The most search suggestions shown; 0 for none. */
    public int getMaxSuggestions() {
        return 0;
    }

    public void setDictionaryType(DictionaryType dictionaryType) {
        this.dictionaryType = dictionaryType;
    }

    public void setHistorySize(int historySize) {
        this.historySize = historySize;
    }

    /** The key/value settings (string values; "true"/"false" for flags). */
    public AppSettings getSettings() {
        return settings;
    }

    public void putSetting(String name, String value) {
        // Writes to the same map that getSettings, getDefaults, getAppSettings and
        // getDisplayOptions return.
        settings.put(name, value);
    }

    /** The style sheet: style rules and headings. */
    public SettingsStore getStyleSheet() {
        return styleSheet;
    }

    /** The UI strings: one entry per string id, holding its text per language. */
    public LanguageCatalog getTranslations() {
        return translations;
    }

    public ThemeSettings getThemeSettings() {
        return themeSettings;
    }

    public List<ThemeMode> getThemeModes() {
        return themeModes;
    }

    /** The colour scheme named by the config (a palette colour such as "indigo"), or null. */
    public String getThemeName() {
        return themeName;
    }

    public void setColorScheme(String themeName) {
        this.themeName = themeName;
    }

    /** The mode whose theme colours are used ("Normal", "Sepia" or "Dark"). */
    public String getTheme() {
        return themeSettings.getMode();
    }

    public String getDefaultColor() {
        return "#000000";
    }

    /** The background colour used when a style gives none. */
    public String getDefaultBackground() {
        return "#FFFFFF";
    }

    /** The app's default values by name (the key/value settings). */
    public AppSettings getDefaults() {
        return settings;
    }

    /** The style rules of the style sheet. */
    public Iterable<SettingItem> getSettingItems() {
        return styleSheet;
    }

    /** Where a file is kept: a "content:" uri is in the media store, anything else a plain file. */
    public app.storage.StorageType getStorageType(String path) {
        // The prefix test is case-sensitive; null and every other scheme count as a plain file.
        return path != null && path.startsWith("content:") ? app.storage.StorageType.MEDIA_STORE : app.storage.StorageType.FILE;
    }

    /**
     * Resolves a theme colour name ("PrimaryColor") to its value in the current mode, following
     * names that point to other names; other text (e.g. "#3F51B5", "white") is returned as is,
     * and a missing or empty value gives fallback.
     */
    public String resolveColor(String value, String fallback) {
        // The depth limit stops cycles, such as A naming B and B naming A; after 10 steps the
        // fallback is returned.
        for (int depth = 0; depth < 10; depth++) {
            if (value == null || value.trim().isEmpty()) {
                return fallback;
            }
            value = value.trim();
            ThemeProperty property = themeSettings.find(value);
            if (property == null) {
                return value;
            }
            // Takes the value for the current mode; if it names another colour, the next pass
            // resolves that name.
            value = property.getValue(getTheme());
        }
        return fallback;
    }

    /**
     * The value of a property of a style rule ("ui.tabs", "color"), with theme colour names
     * resolved; null when the rule or property is missing.
     */
    public String getValue(String selector, String property) {
        SettingItem item = styleSheet.findItemByName(selector);
        // With a null fallback, an empty or missing property value also gives null.
        return item == null ? null : resolveColor(item.getProperty(property), null);
    }

    public TextDirection getTextDirection() {
        // A null result from fromValue falls back to left-to-right.
        TextDirection direction = TextDirection.fromValue(settings.getString("app-layout-direction", ""));
        return direction != null ? direction : TextDirection.LEFT_TO_RIGHT;
    }

    /** The interface language. */
    public Language getLanguage() {
        // The interface language selected from the preferences (DataManager), else the default.
        Language selected = interfaceLanguages.getSelected();
        return selected != null ? selected : language;
    }

    public UserAccessSettings getAccessSettings() {
        return accessSettings;
    }

    public TrialInfo getTrialInfo() {
        return trialInfo;
    }

    public boolean isTrialMessageShown() {
        return trialMessageShown;
    }

    public void setTrialMessageShown(boolean trialMessageShown) {
        this.trialMessageShown = trialMessageShown;
    }

    public AnalyticsSettings getAnalytics() {
        return analytics;
    }

    public SourceList getAudioSources() {
        return audioSources;
    }

    /** The text size in pixels. */
    public int getFontSize() {
        return fontSize;
    }

    /** Stored under "audio-download-mode". */
    public AudioDownloadMode getAutoDownloadMode() {
        // An unset or unknown value gives ALWAYS_PROMPT.
        return AudioDownloadMode.fromString(settings.getString("audio-download-mode", ""));
    }

    /** One step (2 px) larger. */
    public void increaseFontSize() {
        // There is no upper bound here.
        fontSize += 2;
    }

    /** One step (2 px) smaller, not below 8 px. */
    public void decreaseFontSize() {
        // For example, 9 px becomes 8, not 7, and 8 stays 8.
        fontSize = Math.max(8, fontSize - 2);
    }

    public void setAutoDownloadMode(AudioDownloadMode mode) {
        // mode must not be null; this string form is what getAutoDownloadMode parses back.
        settings.putString("audio-download-mode", mode.getValue());
    }

    /** The id of the running audio download, or -1. */
    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    // ---- parts of the app config XML that AppConfigHandler fills ----

    /** The interface languages, in the order the config lists them. */
    public LanguageList getInterfaceLanguages() {
        return interfaceLanguages;
    }

    public void addInterfaceLanguage(String code) {
        Language language = new Language(code);
        language.replaceSection(GlossType.INTERFACE);
        // Appended without checking for duplicates; findLanguage returns the first match.
        interfaceLanguages.add(language);
    }

    /** Only the main colour list exists, and it is the theme settings read by resolveColor. */
    public void setCurrentColors(ThemeSettings colors) {
        // Passing the same list must not clear it first, or its entries would be gone before
        // addAll runs.
        if (colors != themeSettings) {
            themeSettings.clear();
            themeSettings.addAll(colors);
        }
    }

    /** The theme mode with this name ("Normal", "Sepia", "Dark"), or null. */
    public ThemeMode findThemeMode(String name) {
        for (ThemeMode mode : themeModes) {
            // Case-sensitive, unlike the language and user lookups.
            if (mode.getName().equals(name)) {
                return mode;
            }
        }
        return null;
    }

    public ImageLists getImageLists() {
        return imageLists;
    }

    public ChangeList getChanges() {
        return changes;
    }

    public IconSettings getIcon() {
        return icon;
    }

    public FirebaseSettings getFirebase() {
        return firebase;
    }

    public KeyboardList getKeyboards() {
        return keyboards;
    }

    public LexicalModelList getLexicalModels() {
        return lexicalModels;
    }

    public Traits getTraits() {
        return traits;
    }

    public DeepLinking getDeepLinking() {
        return deepLinking;
    }

    public DisplaySettings getDisplaySettings() {
        return displaySettings;
    }

    /** The navigation drawer's entries. */
    public Menu getDrawerMenu() {
        return drawerMenu;
    }

    /** The drawer's entries as the navigation activity lists them. */
    public Menu getMenuEntries() {
        // The same object that getDrawerMenu returns.
        return drawerMenu;
    }

    /** The items of the bottom navigation bar (the config's bottom menu). */
    public Menu getNavigation() {
        return bottomMenu;
    }

    /** The bottom navigation bar is shown when the config gives it items. */
    public boolean isBottomNavEnabled() {
        // Adding any item to the bottom menu turns the bar on.
        return !bottomMenu.isEmpty();
    }

    public Menu getBottomMenu() {
        return bottomMenu;
    }

    /** The border images (edge, orientation, file, size). */
    public PlacementList getBorderImages() {
        return borderImages;
    }

    // ---- members the app's activity and DataManager use ----

    /** The value of a style property; the same lookup as getValue. */
    public String getStyleValue(String selector, String property) {
        return getValue(selector, property);
    }

    /** The app's settings (features and preference values). */
    public AppSettings getAppSettings() {
        return settings;
    }

    /** The display options (keep-screen-on, ...), kept with the settings. */
    public AppSettings getDisplayOptions() {
        return settings;
    }

    /** The interface languages. */
    public LanguageList getLanguages() {
        // The same list that getInterfaceLanguages and getInterfaceLanguage return.
        return interfaceLanguages;
    }

    /** The interface languages, to select the current one from. */
    public LanguageList getInterfaceLanguage() {
        return interfaceLanguages;
    }

    /** Whether the user shares usage data; analytics runs only when this and getAnalytics() are enabled. */
    public AnalyticsSettings getUsageSharing() {
        return usageSharing;
    }

    /** The onboarding tour runs when the config's features enable "onboarding". */
    public boolean isOnboardingEnabled() {
        // A missing key counts as off.
        return settings.getBoolean("onboarding", false);
    }
}
