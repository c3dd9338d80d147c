package app.main;

import main.R;

/**
 * The view ids the activity and the lexicon screens look up, named for their role (an indirection
 * over main.R).
 */
public final class IdResources {
    /**
     * Each constant holds the main.R id under a role name, so a renamed resource needs changing
     * only here.
     */
    public static final int drawerLayout = R.id.drawerLayout;
    public static final int navigationView = R.id.navigationView;
    public static final int toolbar = R.id.toolbar;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int footerView = R.id.footerView;
    public static final int searchBar = R.id.searchBar;
    public static final int pager = R.id.pager;
    public static final int progressBar = R.id.progressBar;
    public static final int toolbarTitle = R.id.toolbarTitle;
    public static final int previousButton = R.id.previousButton;
    public static final int nextButton = R.id.nextButton;

    /**
     * No instances; only the constants are used.
     */
    private IdResources() {
    }
}
