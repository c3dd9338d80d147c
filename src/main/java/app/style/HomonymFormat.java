package app.style;

/** How a homonym number is written after a headword. */
public enum HomonymFormat {
    SUBSCRIPT("subscript"),
    SUPERSCRIPT("superscript");

    private final String value;

    HomonymFormat(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The format with this value (ignoring case); SUBSCRIPT for anything else. */
    public static HomonymFormat fromValue(String value) {
        for (HomonymFormat format : values()) {
            // Case is ignored, so "Superscript" matches; null never matches and falls through to
            // SUBSCRIPT.
            if (format.value.equalsIgnoreCase(value)) {
                return format;
            }
        }
        return SUBSCRIPT;
    }
}
