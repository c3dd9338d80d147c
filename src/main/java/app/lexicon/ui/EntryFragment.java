/*
 * Shows one root lexicon entry as HTML in the reader web view. newInstance puts the entry index
 * into the fragment arguments, and onCreateView reads it back, inflates the layout, attaches the
 * web view and renders straight away. Rendering loads the entry by index on first use, marks it as
 * the selected sense on the index loader, formats it for the device language and loads the HTML
 * into the web view.
 */
package app.lexicon.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import main.R;
import dict.index.Sense;

//
// entry view that shows content in a web viewer
//
public class EntryFragment extends ReaderFragment  {
    /**
     * Cached after the first successful load, so later renders reuse the same Sense.
     */
    private Sense entry;
    /**
     * Stays -1 until onCreateView copies the index out of the arguments.
     */
    private int entryIndex = -1;

    private void renderEntry() {
        Sense entry = loadEntry();
        // The entry is null when no lexicon is available; nothing is selected or shown then.
        if (entry != null) {
            getIndexLoader().selectSense(entry);
            String language = getDeviceLanguage();
            String htmlDocument =  getIndexLoader().createFormatter(getDictionary(), language).formatSense(entry);
            // The HTML is built even if no web view is attached, but it is only loaded into one
            // that exists.
            if (hasWebView()) {
                getWebView().loadContent(htmlDocument);
            }
        }
    }

    private Sense loadEntry() {
        if (entry == null && hasDictionary()) {
            // Indexes root entries, unlike the E- links in ReaderFragment, which index all
            // entries.
            entry = getDictionary().getRootEntryAt(getEntryIndex());
        }
        return entry;
    }

    public static EntryFragment newInstance(int entryIndex) {
        EntryFragment fragment = new EntryFragment();
        Bundle args = new Bundle();
        args.putInt("entry-index", entryIndex);
        fragment.setArguments(args);

        return fragment;
    }
    public int getEntryIndex() {
        return entryIndex;
    }

    // show entry
    public void showEntry() {
        renderEntry();
    }
    @Override
    public void showContent() {
        showEntry();
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        Bundle args = getArguments();
        // Defaults to 0 when there are no arguments or the key is missing.
        entryIndex = args != null
                ? args.getInt("entry-index", 0)
                : 0;

        View view = inflater.inflate(R.layout.fragment_entry, container, false);
        // Must come before attachWebView, whose gesture setup paints the background of this root
        // view.
        setRootView(view);
        applyWindowInsetsPadding(view);
        LinearLayout body = view.findViewById(R.id.footerView);
        attachWebView(body);

        // Renders during view creation, after the web view exists.
        showContent();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved; the entry index comes back from the fragment arguments on
        // recreation.
        super.onSaveInstanceState(outState);
    }

}
