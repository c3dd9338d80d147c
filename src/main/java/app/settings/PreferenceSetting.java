package app.settings;

/**
 * A setting kept in the app's preferences: a check box (checked or not) or a choice from a list
 * (its value).
 */
public class PreferenceSetting extends Setting {
    public enum Type {
        CHECKBOX,
        LIST
    }

    private final Type type;
    private boolean checked;
    private String value;

    /**
     * The type is fixed once the setting is made.
     */
    public PreferenceSetting(String key, Type type) {
        super(key);
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The value as stored: the list choice, or "true"/"false" for a check box. */
    public String getValue() {
        // A check box ignores setValue(). A list ignores setChecked() and gives null until
        // setValue() is called.
        return type == Type.CHECKBOX ? String.valueOf(checked) : value;
    }
}
