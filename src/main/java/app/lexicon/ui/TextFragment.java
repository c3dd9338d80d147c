/*
 * Shows the lexicon's about page: loadContent takes the about path from the index loader, formats
 * that text for the device language and loads the HTML into the content view. It keeps its own
 * lazily cached lexicon, which it also returns as the session.
 */
package app.lexicon.ui;

import android.content.Context;

import java.util.Locale;

import app.session.SessionHolder;
import dict.index.LexiconModel;
import app.main.IndexLoader;
import main.MainApplication;
import ui.AudioBaseFragment;

public class TextFragment extends AudioBaseFragment {
    /**
     * Cached once non-null; a null result is asked for again on the next call.
     */
    private LexiconModel dictionary;

    private MainApplication getAppContext() {
        Context context = getActivity();
        return context != null ? (MainApplication) context.getApplicationContext() : null;
    }

    private String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private IndexLoader getIndexLoader() {
        return getAppContext() != null ? getAppContext().getIndexLoader() : null;
    }

    public static TextFragment newInstance() {
        TextFragment fragment = new TextFragment();
        return fragment;
    }

    @Override
    protected void loadContent() {
        // Needs the fragment attached; getIndexLoader returns null when there is no activity, so this
        // call would then throw.
        String aboutPath = getIndexLoader().getAboutPath();
        String htmlDocument = getIndexLoader().createFormatter(getDictionary(), getDeviceLanguage()).formatText(aboutPath);
        getContentView().loadContent(htmlDocument);
    }

    @Override
    protected SessionHolder getSession() {
        // The lexicon model itself is the session holder.
        return getDictionary();
    }
    protected LexiconModel getDictionary() {
        if (dictionary == null) {
            // Unlike BaseFragment, this returns null rather than throwing when the fragment is
            // detached.
            dictionary = getAppContext() != null ? getAppContext().getLexicon() : null;
        }
        return dictionary;
    }

}
