package app.settings;

/**
 * A user setting of the app, known by its key (the preference key and the key of its UI text).
 */
public class Setting {
    private final String key;

    public Setting(String key) {
        // The key is fixed once the setting is made.
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
