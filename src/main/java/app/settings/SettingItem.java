package app.settings;

import java.util.LinkedHashMap;
import java.util.Map;

import styling.StyleType;

/**
 * One entry of a style store: a named style rule (selector name, label, CSS-like style text) in a
 * section, or, without a name, a section heading.
 */
public class SettingItem {
    private String name;
    private String label;
    private String style;
    private String section;
    private boolean enabled;
    private StyleType type;

    public SettingItem(String name, String label, String style, String section) {
        // A null name or style becomes "", so isHeading() and getProperties() need no null checks;
        // label and section may stay null.
        this.name = name == null ? "" : name;
        this.label = label;
        this.style = style == null ? "" : style;
        this.section = section;
    }

    public String getName() {
        return name;
    }

    /**
     * The key is the name.
     */
    public String getKey() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getStyle() {
        return style;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** A heading has no name. */
    public boolean isHeading() {
        // A rule created with an empty name also counts as a heading.
        return name.isEmpty();
    }

    /** The style's properties in order ("color:red; font-size:9px;" gives color, font-size). */
    public Map<String, String> getProperties() {
        Map<String, String> properties = new LinkedHashMap<>();
        for (String part : style.split(";")) {
            int colon = part.indexOf(':');
            // colon > 0 skips parts with no colon or an empty property name, such as ":red" or the
            // empty part after the last ';'.
            if (colon > 0) {
                // A repeated property keeps its first position but takes its last value.
                properties.put(part.substring(0, colon).trim(), part.substring(colon + 1).trim());
            }
        }
        return properties;
    }

    public boolean hasProperty(String property) {
        return getProperties().containsKey(property);
    }

    /** The property's value, or null. */
    public String getProperty(String property) {
        return getProperties().get(property);
    }

    /** Sets one property of the style text, keeping the others in order. */
    public void putValue(String property, String value) {
        Map<String, String> properties = getProperties();
        // An existing property keeps its place; a new one goes last.
        properties.put(property, value);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            // The whole text is rewritten: "color:red;x" with putValue("size", "9") gives "color:
            // red; size: 9;". The "x" part is dropped because it has no colon.
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append("; ");
        }
        style = text.toString().trim();
    }

    public void setType(StyleType type) {
        this.type = type;
    }
}
