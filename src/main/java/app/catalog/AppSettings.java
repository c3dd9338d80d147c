package app.catalog;

/**
 * The app's key/value settings: string values under string keys, with the typed reads of
 * {@link Settings}. A flag or option is on when its value is "true".
 */
public class AppSettings extends Settings {

    public String getString(String name) {
        // Gives an empty string, not null, when the key is missing.
        return getString(name, "");
    }

    /** 0 when the key is missing. */
    public int getInt(String name) {
        return getInt(name, 0);
    }

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public String get(String name, String defaultValue) {
        return getString(name, defaultValue);
    }

    public String getValue(String name) {
        // The cast throws ClassCastException if a non-string value is stored under this name.
        return (String) get(name);
    }

    public String getProperty(String name) {
        return getValue(name);
    }

    public void set(String name, String value) {
        put(name, value);
    }

    public void setValue(String name, String value) {
        put(name, value);
    }

    /** True when the option's value is "true". */
    public boolean contains(String name) {
        // Tests the value, not whether the key is present, so a key set to "false" gives false.
        return getBoolean(name, false);
    }

    public boolean isSettingEnabled(String name) {
        return getBoolean(name, false);
    }

    public boolean hasFlag(String name) {
        return getBoolean(name, false);
    }

    public void setFlag(String name, boolean value) {
        putBoolean(name, value);
    }

    /** A display option (e.g. keep-screen-on), read back with getBoolean. */
    public void setOption(String name, boolean value) {
        putBoolean(name, value);
    }
}
