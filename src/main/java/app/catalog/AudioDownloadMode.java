package app.catalog;

/** Whether an audio file not on the device is downloaded without asking. */
public enum AudioDownloadMode {
    AUTOMATIC("automatic"),
    /** Without asking only on Wi-Fi (ReaderFragment.isAutoDownload). */
    AUTOMATIC_IF_WIFI("automatic-if-wifi"),
    ALWAYS_PROMPT("always-prompt");

    private final String value;

    AudioDownloadMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The mode with this value; ALWAYS_PROMPT for anything else. */
    public static AudioDownloadMode fromString(String value) {
        for (AudioDownloadMode mode : values()) {
            // equalsIgnoreCase is false for null, so a null value matches no mode.
            if (mode.value.equalsIgnoreCase(value)) {
                return mode;
            }
        }
        // Null, empty and unknown values all fall back to prompting, so nothing downloads without
        // asking.
        return ALWAYS_PROMPT;
    }
}
