package app.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.base.BaseNavigationActivity;
import app.base.SessionTimer;
import app.lexicon.ui.BaseFragment;
import app.lexicon.ui.IndexListFragment;
import app.lexicon.ui.LexiconFragment;
import app.lexicon.ui.ReaderFragment;
import app.lexicon.ui.TabbedFragment;
import app.lexicon.ui.ViewerFragment;
import app.menu.MenuEntry;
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

    private final SessionTimer sessionTimer = new SessionTimer();
    private boolean accessChecked = false;
    private boolean fullscreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSession(getAppContext().getSettings());
        ensureContentView();

        Toolbar toolbar = findViewById(IdResources.toolbar);
        setSupportActionBar(toolbar);
        setupToolbar(toolbar);
        if (getActionBarColorString() != null) {
            toolbar.setBackgroundColor(getActionBarColor());
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            String title = getSessionHolder().getAppTitle();
            if (title != null && !title.isEmpty()) {
                actionBar.setTitle(title);
            }
        }

        initDrawer(IdResources.drawerLayout, IdResources.navigationView);
        addDrawerMenuItems(getNavigationView().getMenu(), MENU_GROUP);
        getNavigationView().setNavigationItemSelectedListener(item -> {
            closeDrawer();
            onItemSelected(item.getItemId());
            return true;
        });
        applyDrawerColors();
        applyLayoutDirection();
        applyKeepScreenOn();
        accessChecked = savedInstanceState != null && savedInstanceState.getBoolean("access-checked", false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDrawerToggle().syncState();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Run once per activity, while resumed, so the base class's dialogs (access denied, code
        // entry, trial expired) are shown rather than dropped.
        if (!accessChecked) {
            accessChecked = true;
            checkAccess(granted -> {
                if (granted) {
                    showHome();
                }
            });
            checkTrial();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("access-checked", accessChecked);
    }

    /** An access code was accepted or the calculator/registration gate was passed. */
    @Override
    protected void onCodeAccepted() {
        dismissLoadingDialog();
        showHome();
    }

    /** Shows the home screen in the container, unless a screen is already there. */
    protected void showHome() {
        Fragment current = getSupportFragmentManager().findFragmentById(getContainerId());
        if (current == null || !(current instanceof BaseFragment)) {
            TabbedFragment fragment = new TabbedFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(getContainerId(), fragment, "Fragment-Home")
                    .commitAllowingStateLoss();
            updateCurrentScreen(fragment);
        }
    }

    protected MainApplication getAppContext() {
        return (MainApplication) getApplicationContext();
    }

    @Override
    protected SessionTimer getStorage() {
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
        showViewer(ViewerEvent.VIEWER_SINGLE_ENTRY, new ViewerSelection(null, position));
    }

    @Override
    public void onIndexSelected(IndexBuilder index, int position) {
        showViewer(ViewerEvent.VIEWER_INDEX_ITEM, new ViewerSelection(index, position));
    }

    private void showViewer(ViewerEvent event, ViewerSelection selection) {
        getAppContext().getStorage().saveSelection(selection);
        ViewerFragment fragment = ViewerFragment.newInstance(event);
        fragment.setSelection(selection);
        replaceFragment(fragment, "Fragment-Viewer");
    }

    @Override
    public void onFragmentDestroyed(BaseFragment fragment) {
        syncCurrentScreen();
    }

    @Override
    public void onFontSizeChanged() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
        if (fragment instanceof ViewerFragment) {
            ((ViewerFragment) fragment).applyFontSize();
        }
    }

    /** A single tap on an entry leaves full screen. */
    @Override
    public void onSingleTap() {
        if (fullscreen) {
            setFullscreen(false);
        }
    }

    /** A double tap on an entry switches full screen on or off. */
    @Override
    public void onDoubleTap2() {
        setFullscreen(!fullscreen);
    }

    private void setFullscreen(boolean on) {
        fullscreen = on;
        ActionBar actionBar = getSupportActionBar();
        if (on) {
            hideActionBar();
            enterFullscreen();
        } else {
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

    /** A drawer item: the config's menu entries have the ids 1000, 1001, ... */
    @Override
    protected void onItemSelectedHook(int id) {
        int position = id - 1000;
        if (position >= 0 && getConfigHolder() != null) {
            int i = 0;
            for (MenuEntry entry : getConfigHolder().getMenuEntries()) {
                if (i++ == position) {
                    handleMenuItemClick(entry);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getDrawerToggle() != null && getDrawerToggle().onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
