/*
 * A string-valued map of named settings with typed helpers: the put methods turn booleans and ints
 * into text, and the get methods parse the stored text back or fall back to the caller's default.
 */
package app.catalog;

import java.util.HashMap;
import util.StringUtils;

/**
 * Values must be Strings, since every getter casts get(name) to String.
 */
public class Settings extends HashMap {

    public boolean getBoolean(String name, boolean defaultValue) {
        boolean value = defaultValue;
        String rawValue = (String) get(name);

        if (StringUtils.hasText(rawValue)) {
            // Only the exact lowercase "true" reads as true; "TRUE" or "yes" reads as false, not
            // as the default.
            value = rawValue.equals("true");
        }
        return value;
    }

    public int getInt(String name, int defaultValue) {
        int value = defaultValue;
        String rawValue = (String) get(name);

        if (StringUtils.hasText(rawValue)) {
            // Non-numeric text makes Integer.parseInt throw NumberFormatException instead of
            // returning the default.
            value = Integer.parseInt(rawValue);
        }
        return value;
    }

    public String getString(String name, String defaultValue) {
        // Falls back only when the name is absent or mapped to null, unlike getInt and getBoolean,
        // which also check the stored text with StringUtils.hasText.
        String value = (String) get(name);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }
    public void putBoolean(String name, boolean value) {
        String stringValue = StringUtils.booleanToString(value);
        put(name, stringValue);
    }

    public void putInt(String name, int value) {
        String stringValue = Integer.toString(value);
        put(name, stringValue);
    }

    public void putString(String name, String value) {
        put(name, value);
    }


    /** The text value, "" when absent (the read* forms are used by the navigation activity). */
    public String readString(String name) {
        return getString(name, "");
    }

    public String readStringOrDefault(String name, String defaultValue) {
        return getString(name, defaultValue);
    }

    public int readIntOrDefault(String name, int defaultValue) {
        return getInt(name, defaultValue);
    }
}
