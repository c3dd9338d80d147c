package app.catalog;

import app.config.AppConfig;

/**
 * Static base of the style-table classes (not a fragment; the time-settings dialog is
 * app.audio.ui.TimeSettingsFragment). {@link #apply} is the hook run after the base styles;
 * the time-settings dialog has no styles of its own in this app, so it adds none.
 */
public abstract class TimeSettingsFragment {

    /**
     * Does nothing, so calling it after the base styles leaves the config unchanged.
     */
    public static void apply(AppConfig config) {
    }
}
