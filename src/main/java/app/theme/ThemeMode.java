/*
 * Holds one named colour mode with two flags: enabled (true from construction) and default (false
 * until set); nothing here keeps the default flag to a single mode.
 */
package app.theme;

/** A colour mode of the app's theme: "Normal", "Sepia" or "Dark". */
public class ThemeMode {
    private final String name;
    private boolean enabled = true;
    private boolean isDefault;

    public ThemeMode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
