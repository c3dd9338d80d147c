package app.theme;

import java.util.HashMap;
import java.util.Map;

/** One theme colour (e.g. "PrimaryColor") with a value per mode name. */
public class ThemeProperty {
    private final String name;
    /**
     * One value per mode name; setting a mode again replaces its value.
     */
    private final Map<String, String> values = new HashMap<>();
    private boolean defined;

    public ThemeProperty(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String mode, String value) {
        values.put(mode, value);
    }

    /** The value for the mode, or null. */
    public String getValue(String mode) {
        return values.get(mode);
    }

    public void setDefined(boolean defined) {
        this.defined = defined;
    }

    /** The values per mode, to change in place. */
    public Map<String, String> getValues() {
        return values;
    }

    /** Takes over the other colour's values per mode; the name stays. */
    public void copyFrom(ThemeProperty other) {
        // Clearing first drops modes that other lacks instead of keeping them; the defined flag is
        // not copied.
        values.clear();
        values.putAll(other.values);
    }
}
