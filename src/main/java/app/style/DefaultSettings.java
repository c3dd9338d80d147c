/*
 * Seeds a configuration's settings with a fixed table of defaults. Every value is stored as a
 * string: flags as "true" or "false", sizes and durations as digits, and the two audio entries as
 * their enum values.
 */
package app.style;

import app.catalog.AudioDownloadMode;
import app.catalog.TransferMode;
import app.config.AppConfig;

public abstract class DefaultSettings {
    /**
     * Column 0 holds the key and column 1 the value, across 26 rows with no repeated key.
     * Project.getHomonymFormat reads "format-homonym-number" back, so its "subscript" value here
     * decides how homonym numbers are formatted unless it is changed later.
     */
    private static final String[][] DEFAULT_SETTINGS = {new String[]{"app-layout-direction", "ltr"}, new String[]{"search", "true"}, new String[]{"replace-underscore-space", "true"}, new String[]{"format-homonym-number", "subscript"}, new String[]{"modify-single-entry-styles", "true"}, new String[]{"summary-gloss-part-of-speech", "true"}, new String[]{"audio-search-all", "true"}, new String[]{"audio-access-method", TransferMode.STREAM.getValue()}, new String[]{"audio-download-mode", AudioDownloadMode.AUTOMATIC.getValue()}, new String[]{"text-font-size-slider", "true"}, new String[]{"text-line-height-slider", "false"}, new String[]{"splash-screen", "false"}, new String[]{"splash-screen-duration", "800"}, new String[]{"splash-screen-ios", "false"}, new String[]{"splash-screen-duration-ios", "800"}, new String[]{"show-illustrations", "false"}, new String[]{"resize-illustrations", "true"}, new String[]{"resize-illustrations-width", "480"}, new String[]{"security-prevent-screenshots", "false"}, new String[]{"share-app-link", "false"}, new String[]{"share-apk-file", "true"}, new String[]{"settings-interface-language", "true"}, new String[]{"settings-keep-screen-on", "true"}, new String[]{"settings-share-usage-data", "true"}, new String[]{"settings-audio-download-mode", "true"}, new String[]{"settings-audio-access-method", "true"}};

    /**
     * Calls put once per row in table order. The loop writes only the keys listed in the table.
     */
    public static void applyDefaultSettings(AppConfig config) {
        for (String[] entry : DEFAULT_SETTINGS) {
            config.getSettings().put(entry[0], entry[1]);
        }
    }
}
