package app.base;

import app.session.SessionHolder;

/**
 * Runs at app start, once the app has its session: reads the stored preferences into the
 * session's settings and applies them (DataManager), and binds the analytics providers the config
 * enables (ItemSelector).
 */
public class AppInitializer {
    public boolean initialize(MainApplication app) {
        SessionHolder session = app.getSettings();
        if (session == null) {
            return false;
        }
        DataManager dataManager = app.createDataManager();
        dataManager.loadPreferenceValues();
        dataManager.applyPreferences();

        ItemSelector selector = app.createItemSelector();
        selector.bindSelection(session.getConfig().getAnalytics(), app);
        return true;
    }
}
