package app.base;

import app.session.SessionHolder;
import app.settings.PreferenceSetting;

/**
 * Runs at app start, once the app has its session: reads the stored preferences into the
 * session's settings and applies them (DataManager), and binds the analytics providers the config
 * enables (ItemSelector).
 */
public class AppInitializer {
    /** The user settings: the config feature that enables each, its preference key and type. */
    private static final String[][] SETTINGS = {
            {"settings-interface-language", "interface-language", "LIST"},
            {"settings-app-layout-direction", "app-layout-direction", "LIST"},
            {"settings-keep-screen-on", "keep-screen-on", "CHECKBOX"},
            {"settings-share-usage-data", "share-usage-data", "CHECKBOX"},
            {"settings-audio-download-mode", "audio-auto-download", "LIST"},
            {"settings-audio-access-method", "audio-access-method", "LIST"}};

    /**
     * This returns false, having done nothing, when the app has no session yet.
     */
    public boolean initialize(MainApplication app) {
        SessionHolder session = app.getSession();
        if (session == null) {
            return false;
        }
        // The settings screen lists the user settings that the config's "settings-..." features
        // enable (the same gates DataManager applies them under).
        for (String[] row : SETTINGS) {
            if (session.getConfig().getAppSettings().isSettingEnabled(row[0])) {
                // The third column must name a PreferenceSetting.Type constant exactly, or valueOf
                // throws. The table order is the order of the settings screen.
                PreferenceSetting setting = new PreferenceSetting(row[1], PreferenceSetting.Type.valueOf(row[2]));
                // Usage data is shared until the user says otherwise (DataManager's default).
                setting.setChecked(row[1].equals("share-usage-data"));
                session.getSettingsList().add(setting);
            }
        }
        // Settings must be in the list before loading, so stored values can replace the defaults
        // set above; applying comes after loading.
        DataManager dataManager = app.createDataManager();
        dataManager.loadPreferenceValues();
        dataManager.applyPreferences();

        // Analytics starts only when the config enables it and the user shares usage data.
        if (session.getConfig().getAnalytics().isEnabled() && session.getConfig().getUsageSharing().isEnabled()) {
            ItemSelector selector = app.createItemSelector();
            selector.bindSelection(session.getConfig().getAnalytics(), app);
        }
        return true;
    }
}
