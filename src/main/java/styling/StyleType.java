package styling;

/** The type a config style names (&lt;style type=...&gt;), kept as written. */
public final class StyleType {
    private final String value;

    private StyleType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Null for a null value. */
    public static StyleType fromValue(String value) {
        // Each call makes a new instance, so two results for the same value are not ==; compare
        // getValue() instead.
        return value != null ? new StyleType(value) : null;
    }
}
