package app.catalog;

/** How a placed image is oriented at its edge. */
public enum Anchor {
    HORIZONTAL,
    VERTICAL;

    /** "horizontal" or "vertical" in any case; null otherwise. */
    public static Anchor fromValue(String value) {
        for (Anchor anchor : values()) {
            // equalsIgnoreCase is false for a null argument, so a null value returns null.
            if (anchor.name().equalsIgnoreCase(value)) {
                return anchor;
            }
        }
        return null;
    }
}
