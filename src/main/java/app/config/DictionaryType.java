package app.config;

/** The kind of app a configuration builds: DAB a dictionary app, SAB a scripture app. */
public enum DictionaryType {
    DAB,
    SAB;

    /** The type named by the config ("DAB", "SAB", in any case); null otherwise. */
    public static DictionaryType fromValue(String value) {
        for (DictionaryType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        // A null or unrecognised value also ends here, so callers must handle a null type.
        return null;
    }
}
