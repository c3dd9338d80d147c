package app.theme;

import java.util.ArrayList;

/** The theme colours, and the mode ("Normal" by default) whose values are read. */
public class ThemeSettings extends ArrayList<ThemeProperty> {
    /**
     * "Normal" is the mode read until setMode() is called.
     */
    private String mode = "Normal";

    /** The property with this name, or null. */
    public ThemeProperty find(String name) {
        for (ThemeProperty property : this) {
            // create() does not check for an existing name, so a later property with the same name
            // is never found here.
            if (property.getName().equals(name)) {
                return property;
            }
        }
        return null;
    }

    public ThemeProperty create(String name) {
        ThemeProperty property = new ThemeProperty(name);
        add(property);
        return property;
    }

    /** The property's value in the current mode; fallback when the property or value is missing. */
    public String getValue(String name, String fallback) {
        ThemeProperty property = find(name);
        // A value stored as null for the mode also gives the fallback.
        String value = property == null ? null : property.getValue(mode);
        return value == null ? fallback : value;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
