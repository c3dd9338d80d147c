package app.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.audio.ui.SettingsFragment;
import app.base.BaseNavigationActivity;
import app.base.SessionTimer;
import app.lexicon.ui.BaseFragment;
import app.lexicon.ui.IndexListFragment;
import app.lexicon.ui.LexiconFragment;
import app.lexicon.ui.ReaderFragment;
import app.lexicon.ui.TabbedFragment;
import app.lexicon.ui.TextFragment;
import app.lexicon.ui.ViewerFragment;
import app.menu.MenuEntry;
import app.settings.Setting;
import dict.index.IndexBuilder;
import main.MainApplication;
import viewer.ViewerEvent;
import viewer.ViewerSelection;
import widget.FontSizeListener;

/**
 * The app's navigation activity: the toolbar, the drawer with the config's menu entries and the
 * fragment container. Once resumed it runs the access check and the trial check of the base class
 * (whose dialogs only show while resumed); when access is granted it shows the home screen
 * (TabbedFragment). A headword or index row opens the entry viewer (ViewerFragment).
 */
public abstract class MainActivityBase extends BaseNavigationActivity
        implements BaseFragment.OnFragmentDestroyedListener, LexiconFragment.OnEntrySelectedListener,
        IndexListFragment.OnIndexSelectedListener, ReaderFragment.FullScreenListener, FontSizeListener {

    /** The drawer group of the config's menu entries. */
    private static final int MENU_GROUP = 0;
    /** The drawer items of the settings and share screens, after the config's entries. */
    private static final int ITEM_SETTINGS = 2000;
    private static final int ITEM_SHARE = 2001;
    /**
     * Added only when the config enables the About screen.
     */
    private static final int ITEM_ABOUT = 2002;

    /**
     * One timer per activity instance, handed to the base class through getSessionTimer.
     */
    private final SessionTimer sessionTimer = new SessionTimer();
    /**
     * Per instance, so a recreated activity (after a screen turn) runs the checks again.
     */
    private boolean accessChecked = false;
    private boolean fullscreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSession(getAppContext().getSession());
        ensureContentView();

        Toolbar toolbar = findViewById(IdResources.toolbar);
        setSupportActionBar(toolbar);
        setupToolbar(toolbar);
        // The toolbar colour changes only when the config gives a colour string; otherwise the
        // theme's colour stays.
        if (getActionBarColorString() != null) {
            toolbar.setBackgroundColor(getActionBarColor());
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            String title = getSessionHolder().getAppTitle();
            // A missing or empty title keeps the action bar's default title.
            if (title != null && !title.isEmpty()) {
                actionBar.setTitle(title);
            }
        }

        initDrawer(IdResources.drawerLayout, IdResources.navigationView);
        addDrawerItems();
        // Every item closes the drawer first and is reported as handled.
        getNavigationView().setNavigationItemSelectedListener(item -> {
            closeDrawer();
            onItemSelected(item.getItemId());
            return true;
        });
        applyDrawerColors();
        applyLayoutDirection();
        applyKeepScreenOn();
        // Off unless the config turns it on.
        if (getAppConfig().getSettings().getBoolean("security-prevent-screenshots", false)) {
            setSecureFlag();
        }
        if (savedInstanceState != null) {
            // The gate screens come back without their listeners: they go, and onPostResume runs
            // the access and trial checks again as on a first start.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (String tag : new String[] {"Fragment-Message", "Fragment-Users-Input-Access-Code",
                    "Fragment-Calculator", "Fragment-Users-Register"}) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            // Committed at once, so the gate screens are gone before onPostResume looks for a
            // screen in the container.
            transaction.commitNow();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the toggle icon to whether the drawer came back open.
        getDrawerToggle().syncState();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Run once per activity, while resumed, so the base class's dialogs (access denied, code
        // entry, trial expired) are shown rather than dropped.
        if (!accessChecked) {
            accessChecked = true;
            // After a screen turn the screen the FragmentManager brought back stays.
            Fragment restored = getSupportFragmentManager().findFragmentById(getContainerId());
            checkAccess(granted -> {
                if (granted && restored == null) {
                    showHome();
                }
            });
            // Started straight after the access check, not from inside its callback.
            checkTrial();
        }
    }

    /** An access code was accepted or the calculator/registration gate was passed. */
    @Override
    protected void onCodeAccepted() {
        dismissLoadingDialog();
        // The registration screen hid the action bar.
        setFullscreen(false);
        showHome();
    }

    /** Shows the home screen in the container, unless a screen is already there. */
    protected void showHome() {
        Fragment current = getSupportFragmentManager().findFragmentById(getContainerId());
        // Only a BaseFragment counts as a screen already shown; any other fragment is replaced by
        // the home screen.
        if (current == null || !(current instanceof BaseFragment)) {
            TabbedFragment fragment = new TabbedFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(getContainerId(), fragment, "Fragment-Home")
                    .commitAllowingStateLoss();
            updateCurrentScreen(fragment);
        }
        // Runs whether or not the home screen was added.
        showOnboarding();
    }

    protected MainApplication getAppContext() {
        // The application class must be MainApplication; any other class throws ClassCastException
        // here.
        return (MainApplication) getApplicationContext();
    }

    @Override
    protected SessionTimer getSessionTimer() {
        return sessionTimer;
    }

    @Override
    protected SharedPreferences getPrefs() {
        return getAppContext().getPreferences();
    }

    // ================================================================
    // Screens
    // ================================================================

    @Override
    public void onEntrySelected(int position) {
        // A null index marks a single entry rather than a row of an index.
        showViewer(ViewerEvent.VIEWER_SINGLE_ENTRY, new ViewerSelection(null, position));
    }

    @Override
    public void onIndexSelected(IndexBuilder index, int position) {
        showViewer(ViewerEvent.VIEWER_INDEX_ITEM, new ViewerSelection(index, position));
    }

    private void showViewer(ViewerEvent event, ViewerSelection selection) {
        // The selection goes to storage as well as to the new fragment.
        getAppContext().getStorage().saveSelection(selection);
        ViewerFragment fragment = ViewerFragment.newInstance(event);
        fragment.setSelection(selection);
        replaceFragment(fragment, "Fragment-Viewer");
    }

    @Override
    public void onFragmentDestroyed(BaseFragment fragment) {
        // Any screen going away makes the activity work out its current screen again.
        syncCurrentScreen();
    }

    @Override
    public void onFontSizeChanged() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
        // Only the entry viewer applies a new font size at once.
        if (fragment instanceof ViewerFragment) {
            ((ViewerFragment) fragment).applyFontSize();
        }
    }

    /** A single tap on an entry leaves full screen. */
    @Override
    public void onSingleTap() {
        // A single tap never turns full screen on.
        if (fullscreen) {
            setFullscreen(false);
        }
    }

    /** A double tap on an entry switches full screen on or off. */
    @Override
    public void onDoubleTap() {
        setFullscreen(!fullscreen);
    }

    private void setFullscreen(boolean on) {
        fullscreen = on;
        ActionBar actionBar = getSupportActionBar();
        if (on) {
            hideActionBar();
            enterFullscreen();
        } else {
            // The action bar is null when the theme gives none.
            if (actionBar != null) {
                actionBar.show();
            }
            setActionBarShown(true);
            exitFullscreen();
        }
    }

    // ================================================================
    // Drawer
    // ================================================================

    /** The config's menu entries (ids 1000, 1001, ...), then the settings and share screens. */
    private void addDrawerItems() {
        Menu menu = getNavigationView().getMenu();
        // Cleared first, so a relabel from onScreenChanged does not add the items twice.
        menu.clear();
        addDrawerMenuItems(menu, MENU_GROUP);
        // Each item's order equals its id, so settings, share and About come after the config's
        // entries.
        setMenuTitle(menu.add(MENU_GROUP, ITEM_SETTINGS, ITEM_SETTINGS, ""), "Menu_Settings", null);
        setMenuTitle(menu.add(MENU_GROUP, ITEM_SHARE, ITEM_SHARE, ""), "Menu_Share_App", null);
        if (getSessionHolder().getAbout().isEnabled()) {
            setMenuTitle(menu.add(MENU_GROUP, ITEM_ABOUT, ITEM_ABOUT, ""), "Menu_About", null);
        }
        if (isCodeRequired()) {
            // A listed device when a code is required: the admin screens (onNavigate 1 and 2, PIN).
            setMenuTitle(menu.add(MENU_GROUP, 1, ITEM_SHARE + 1, ""), "Users_Add", null);
            setMenuTitle(menu.add(MENU_GROUP, 2, ITEM_SHARE + 2, ""), "Users_List", null);
            setMenuTitle(menu.add(MENU_GROUP, 3, ITEM_SHARE + 3, ""), "PIN_Set", null);
            setMenuTitle(menu.add(MENU_GROUP, 4, ITEM_SHARE + 4, ""), "PIN_Change", null);
        }
    }

    /** The interface language may have changed: the drawer is labelled again. */
    @Override
    protected void onScreenChanged() {
        addDrawerItems();
        applyDrawerFonts();
    }

    /** A saved setting (applied to the config by DataManager) is applied to this window too. */
    @Override
    public void onSettingChanged(Setting setting) {
        super.onSettingChanged(setting);
        applyLayoutDirection();
        applyKeepScreenOn();
    }

    /** A drawer item: the config's menu entries have the ids 1000, 1001, ... */
    @Override
    protected void onItemSelectedHook(int id) {
        if (id == ITEM_SETTINGS) {
            replaceFragment(new SettingsFragment(), "Fragment-Settings");
            return;
        } else if (id == ITEM_SHARE) {
            showShareFragment();
            return;
        } else if (id == ITEM_ABOUT) {
            replaceFragment(TextFragment.newInstance(), "Fragment-About");
            return;
        } else if (id == 1 || id == 2) {
            onNavigate(id);
            return;
        } else if (id == 3 || id == 4) {
            if (id == 3) {
                showPinSetupFragment();
            } else {
                showPinChangeFragment();
            }
            return;
        }
        // Config entries: id 1003 is the fourth entry (position 3). Ids 5 to 999 give a negative
        // position and are ignored.
        int position = id - 1000;
        if (position >= 0 && getAppConfig() != null) {
            int i = 0;
            // A position past the end of the list selects nothing.
            for (MenuEntry entry : getAppConfig().getMenuEntries()) {
                if (i++ == position) {
                    handleMenuItemClick(entry);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button before the base class does.
        if (getDrawerToggle() != null && getDrawerToggle().onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer rather than leaving the screen.
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
