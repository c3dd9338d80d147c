package app.session;

import app.config.AppConfig;
import common.AnalyticsConfig;

/**
 * Holds the loaded project of a session: its configuration and what is built from it.
 * The concrete holder (the lexicon model) supplies the config.
 */
public abstract class SessionHolder extends model.BuildSettings {
    private int minSdk;
    private String downloadDirectory = "";

    /**
     * Subclasses supply the config; getConfig() and getAppConfig() both return it unchanged.
     */
    public abstract AppConfig getBaseConfig();

    /** The config that AppConfigHandler fills; the same as getConfig(). */
    public AppConfig getAppConfig() {
        return getConfig();
    }

    public AppConfig getConfig() {
        return getBaseConfig();
    }

    /** The analytics providers of the config, with the SDK level they need. */
    public AnalyticsConfig getAnalyticsConfig() {
        // build() runs again on every call.
        return getConfig().getAnalytics().build();
    }

    public int getMinSdk() {
        return minSdk;
    }

    /** The audio source a volume is fetched from: the config's default source (else its first). */
    public app.catalog.Source findSource(app.catalog.Volume volume) {
        app.catalog.SourceList sources = getConfig().getAudioSources();
        app.catalog.Source source = sources.getDefaultSource();
        // With no default, the first source is used: sources [a, b] give a. With no default and no
        // sources, the result is null.
        return (source != null || sources.isEmpty()) ? source : (app.catalog.Source) sources.get(0);
    }

    /** Files of an assets source are always on the device; other sources keep no copy. */
    public boolean isCached(app.catalog.Source source, app.catalog.MediaKind kind) {
        // kind is not consulted; only the source type decides.
        return source != null && source.getType() == app.catalog.SourceType.ASSETS;
    }

    /** A download source is played from its server when the config's audio access method is "stream". */
    public boolean isStreamable(app.catalog.Source source) {
        // Any other access-method value, or none (read as ""), means the source is not streamable.
        return source != null && source.getType() == app.catalog.SourceType.DOWNLOAD
                && app.catalog.TransferMode.STREAM.getValue().equals(getConfig().getSettings().getString("audio-access-method", ""));
    }

    /** The folder downloaded media files are handed on to (FileLoader). */
    public String getDownloadDirectory() {
        return downloadDirectory;
    }

    public void setMinSdk(int minSdk) {
        this.minSdk = minSdk;
    }

    // ---- members the app's activity and DataManager use ----

    private String primaryId = "";
    /**
     * The list itself is handed out, so callers fill and reorder it in place.
     */
    private final java.util.List<app.settings.Setting> settingsList = new java.util.ArrayList<>();

    /** The app's name in the interface language (else its default name, else its label). */
    public String getAppTitle() {
        if (getAppNames().hasAnyText()) {
            app.language.Language language = getConfig().getLanguage();
            // A missing interface language passes null as the language code.
            return getAppNames().getTextOrDefault(language != null ? language.getCode() : null);
        }
        // Used only when no app name has text in any language.
        return getAppLabel();
    }

    public String getPackageId() {
        return getPackageName();
    }

    /** The user settings of the app, in the order the settings screen shows them. */
    public java.util.List<app.settings.Setting> getSettingsList() {
        return settingsList;
    }

    /** The settings of the list that are kept in the preferences. */
    public java.util.List<app.settings.PreferenceSetting> getPreferenceSettings() {
        // A new list on each call, in settingsList order; settings that are not PreferenceSettings
        // are left out.
        java.util.List<app.settings.PreferenceSetting> result = new java.util.ArrayList<>();
        for (app.settings.Setting setting : settingsList) {
            if (setting instanceof app.settings.PreferenceSetting) {
                result.add((app.settings.PreferenceSetting) setting);
            }
        }
        return result;
    }

    /** The installation id of the app (DataLoader); "" until loaded. */
    public String getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public String getDatabaseName() {
        return getDatabaseFilename();
    }

    /** The assets folder the app's data files ship in: the assets root. */
    public static String getAssetFolder() {
        return "";
    }

    /**
     * Rebuilds a style sheet of the holder's pages; a holder with styles of its own overrides
     * this and fills the sheet through the add...Styles steps below, which add nothing here.
     */
    protected void buildStyles(app.settings.SettingsStore styles) {
    }

    protected void addHeaderStyles(app.settings.SettingsStore styles, app.catalog.AppSettings settings) {
    }

    protected void addSenseStyles(app.settings.SettingsStore styles, app.catalog.AppSettings settings) {
    }

    protected void addGlossStyles(app.settings.SettingsStore styles, app.catalog.AppSettings settings) {
    }

    protected void addExampleStyles(app.settings.SettingsStore styles, app.catalog.AppSettings settings) {
    }

    protected void addNoteStyles(app.settings.SettingsStore styles, app.catalog.AppSettings settings) {
    }
}
