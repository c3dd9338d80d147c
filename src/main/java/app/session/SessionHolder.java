package app.session;

import app.config.AppConfig;
import common.AnalyticsConfig;

/**
 * Holds the loaded project of a session: its configuration and what is built from it.
 * The concrete holder (the lexicon model) supplies the config.
 */
public abstract class SessionHolder extends model.BuildSettings {
    private int minSdk;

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
        return getConfig().getAnalytics().build();
    }

    public int getMinSdk() {
        return minSdk;
    }

    public void setMinSdk(int minSdk) {
        this.minSdk = minSdk;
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
