package app.catalog;

/**
 * One text under a key (a language code, or "default"/blank for the default text).
 */
public class Translation {
    private final String key;
    private String text;

    public Translation(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** A blank key marks the default text. */
    public boolean isDefault() {
        // Null, empty and whitespace-only keys all count as the default.
        return key == null || key.trim().isEmpty();
    }
}
