package app.main;

import android.content.Context;
import android.content.res.AssetManager;

import app.language.Language;
import audio.Resolver;
import dict.index.IndexBuilder;
import dict.index.IndexEntry;
import dict.index.LexiconModel;
import dict.index.Sense;
import dictionary.html.EntryHtmlRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The lexicon service of the screens: it readies gloss indexes for display (each row's entry and
 * sense references resolved, rows in the order of the index language's sort keys), resolves the
 * entry shown, and makes the HTML formatters (EntryHtmlRenderer) for entries, index rows and the
 * About text.
 */
public class IndexLoader {
    /** Formats lexicon content as HTML pages in one language (hands on to EntryHtmlRenderer). */
    public static class Formatter {
        private final EntryHtmlRenderer renderer;

        Formatter(LexiconModel dictionary, String language, final AssetManager assets) {
            // Files named by the config (the About text) are the app's assets.
            renderer = new EntryHtmlRenderer(language) {
                @Override
                protected InputStream openAsset(String fileName) throws IOException {
                    return assets.open(fileName);
                }
            };
            renderer.setDictionary(dictionary);
        }

        public String formatSense(Sense sense) {
            return renderer.renderEntry(sense);
        }

        public String formatEntry(IndexEntry entry) {
            return renderer.renderResult(entry);
        }

        public String formatText(String fileName) {
            return renderer.renderAbout(fileName);
        }
    }

    private final Resolver resolver;
    private final AssetManager assets;
    private final String aboutPath;
    /**
     * The indexes already readied, matched by IndexBuilder's equals and hashCode; it is also the
     * lock for load.
     */
    private final Set<IndexBuilder> loaded = new HashSet<>();
    private LexiconModel dictionary;
    private Sense selectedSense;

    /**
     * @param context   the app, for the audio resolver's folders
     * @param dictionary the lexicon the indexes belong to
     * @param aboutPath the asset path of the About text
     */
    public IndexLoader(Context context, LexiconModel dictionary, String aboutPath) {
        this.resolver = new Resolver(context);
        this.assets = context.getAssets();
        this.dictionary = dictionary;
        this.aboutPath = aboutPath;
    }

    /** Sets the lexicon whose indexes are loaded. */
    public void setDictionary(LexiconModel dictionary) {
        this.dictionary = dictionary;
    }

    /**
     * Readies an index for display, once: every row's references are resolved and the rows are
     * put in the order of their headwords' sort keys.
     */
    public void load(IndexBuilder index) {
        // Locked so that two callers never resolve and sort the same index at once or twice.
        synchronized (loaded) {
            if (index == null || loaded.contains(index)) {
                return;
            }
            List entries = index.getEntries();
            for (Object entry : entries) {
                prepareEntry(index, (IndexEntry) entry);
            }
            // Without a language the rows keep the order getEntries gave them.
            final Language language = index.getLanguage();
            if (language != null) {
                // Sorts the list getEntries returned in place; no copy is made here.
                Collections.sort(entries, new Comparator<Object>() {
                    @Override
                    public int compare(Object a, Object b) {
                        return sortKey(language, (IndexEntry) a).compareTo(sortKey(language, (IndexEntry) b));
                    }
                });
            }
            // Marked only after resolving and sorting, so an exception above leaves the index
            // unmarked and the next load retries it.
            loaded.add(index);
        }
    }

    private static String sortKey(Language language, IndexEntry entry) {
        String headword = entry.getHeadword();
        // A row without a headword gets the empty key, which sorts before every non-empty key.
        return headword == null ? "" : language.getSortKey(headword);
    }

    /** Resolves the entry and sense references of one index row (LexiconModel.resolveIndexReferences). */
    public void prepareEntry(IndexBuilder index, IndexEntry entry) {
        // Before a lexicon is set the rows stay unresolved, yet load still marks the index as
        // loaded.
        if (dictionary != null) {
            dictionary.resolveIndexReferences(index, entry);
        }
    }

    /** Marks the entry as the one shown, with its cross-references resolved. */
    public void selectSense(Sense sense) {
        selectedSense = sense;
        if (dictionary != null && sense != null) {
            dictionary.resolveEntryTargets(sense);
        }
    }

    /**
     * Uses the lexicon passed in, not the one set on this loader.
     */
    public Formatter createFormatter(LexiconModel dictionary, String language) {
        return new Formatter(dictionary, language, assets);
    }

    /** The asset path of the About text. */
    public String getAboutPath() {
        return aboutPath;
    }

    public Resolver getResolver() {
        return resolver;
    }
}
