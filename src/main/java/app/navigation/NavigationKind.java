package app.navigation;

/**
 * What a menu or navigation item leads to, read from the config's item type.
 */
public enum NavigationKind {
    LINK("link"),
    DOCUMENT("document"),
    FEED("feed"),
    FACEBOOK("facebook"),
    IMAGE("image"),
    APP_RATING("app-rating");

    private final String value;

    NavigationKind(String value) {
        this.value = value;
    }

    /** The kind for a config value; an unknown or missing value is a plain link. */
    public static NavigationKind fromValue(String value) {
        for (NavigationKind kind : values()) {
            // Matching is exact and case-sensitive, so "Feed" gives LINK. A null value never
            // matches, because equals is called on the constant's value.
            if (kind.value.equals(value)) {
                return kind;
            }
        }
        return LINK;
    }
}
