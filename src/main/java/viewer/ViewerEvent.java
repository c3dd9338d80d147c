package viewer;

/**
 * What the entry viewer was opened on; the name travels in the fragment's arguments.
 */
public enum ViewerEvent {
    VIEWER_SINGLE_ENTRY("single-entry"),
    VIEWER_INDEX_ITEM("index-item");

    private final String name;

    ViewerEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Null for an unknown name. */
    public static ViewerEvent fromName(String name) {
        // Matching is exact and case-sensitive, and a null name matches nothing.
        for (ViewerEvent event : values()) {
            if (event.name.equals(name)) {
                return event;
            }
        }
        return null;
    }
}
