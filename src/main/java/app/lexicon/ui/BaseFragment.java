/*
 * Abstract base for the lexicon screens, built on AudioFragment, that hands out the app's storage,
 * index loader and lexicon model through the application object reached from the hosting activity.
 * Storage and lexicon are fetched lazily and cached in fields, and setDictionary can inject a
 * lexicon ahead of time. The host activity must implement OnFragmentDestroyedListener: onAttach
 * checks this and onDestroy reports the fragment to it. Bottom navigation items are mapped onto
 * the configured navigation entries and passed to the host activity.
 */
package app.lexicon.ui;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

import java.util.Locale;

import storage.Storage;
import app.audio.ui.AudioFragment;
import app.main.IndexLoader;
import app.menu.MenuEntry;
import main.MainApplication;
import app.style.Project;
import dict.index.LexiconModel;

public abstract class BaseFragment extends AudioFragment {
    /**
     * Filled on first getStorage call and reused afterwards.
     */
    protected Storage storage;
    /**
     * Either injected through setDictionary or fetched lazily by getDictionary; once non-null, the
     * application is not asked again.
     */
    protected LexiconModel dictionary;
    private OnFragmentDestroyedListener listener;

    public static String preferencesName = "com.lexiquepro.com.temp";

    /**
     * Throws a NullPointerException when getDictionary yields null, so callers need a loaded
     * lexicon.
     */
    protected Project getStyle() {
        return getDictionary().getConfig();
    }

    protected IndexLoader getIndexLoader() {
        return getAppContext() != null ? getAppContext().getIndexLoader() : null;
    }
    protected Storage getStorage() {
        // Unlike getIndexLoader, this assumes an attached fragment; getAppContext returning null would
        // throw here.
        if (storage == null) {
            storage = getAppContext().getStorage();
        }
        return storage;
    }

    protected String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }
    /**
     * A null lexicon from the application is not cached, so later calls ask again. Like
     * getStorage, this throws when nothing is cached and the fragment is detached.
     */
    protected LexiconModel getDictionary() {
        if (dictionary == null) {
            dictionary = getAppContext().getLexicon();
        }
        return dictionary;
    }
    /**
     * Returns null before attach and after detach; the cast requires the application class to be
     * MainApplication.
     */
    protected MainApplication getAppContext() {
        Context context = getActivity();
        return context != null ? (MainApplication) context.getApplicationContext() : null;
    }

    /**
     * Still goes through getDictionary, so with no cached lexicon it needs an attached fragment.
     */
    protected boolean hasDictionary() {
        return getDictionary() != null;
    }

    /**
     * No-op hook; EntryFragment overrides it to render its entry, and LookupFragment.onStart calls
     * it after restoring saved state.
     */
    public void showContent() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host without the interface fails attachment with a message naming what is missing,
            // rather than failing later in onDestroy.
            this.listener = (BaseFragment.OnFragmentDestroyedListener) activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentDestroyedListener");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener set in onAttach is told after the superclass has finished its own teardown.
        listener.onFragmentDestroyed(this);
    }

    /** A bottom bar item (id 5000 + its position) does what a drawer entry of its kind does. */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // id runs from the offset in step with the navigation entries, so the n-th entry is
        // matched against offset + n. Every entry whose id matches is passed to the host, and the
        // superclass result is returned either way.
        int id = bottomItemIndexOffset;
        for (MenuEntry entry : getConfig().getNavigation()) {
            if (id++ == menuItem.getItemId()) {
                getHostActivity().handleMenuItemClick(entry);
            }
        }
        return super.onNavigationItemSelected(menuItem);
    }

    public void setDictionary(LexiconModel dictionary) {
        this.dictionary = dictionary;
    }

    public interface OnFragmentDestroyedListener {
        void onFragmentDestroyed(BaseFragment fragment);
    }
}
