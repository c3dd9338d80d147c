package app.main;

import main.R;

/**
 * The layouts the lexicon screens inflate, named for their role (an indirection over main.R).
 */
public final class LayoutResources {
    /**
     * Each constant holds the main.R layout id under a role name.
     */
    public static final int activityMain = R.layout.activity_main;
    public static final int fragmentIndexItem = R.layout.fragment_index_item;
    public static final int fragmentTabs = R.layout.fragment_tabs;
    public static final int fragmentViewer = R.layout.fragment_viewer;

    /**
     * No instances; only the constants are used.
     */
    private LayoutResources() {
    }
}
