/*
 * Supplies the title and subtitle for each row of an index list, while LookupAdapter does the row
 * layout, sorting lookups and fast-scroll sections. Rows are sorted by the index's language, or by
 * raw lowercased text when no index is given. The subtitle joins the headwords of the item's
 * dependencies, followed by those of the entries its sense refs point to.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import dict.index.IndexBuilder;
import dict.index.IndexEntry;
import dict.index.LexiconModel;
import dict.index.Sense;
import dict.index.SubSense;

/**
 * Rows of a gloss index: each index word, with the headwords of the entries it leads to below.
 */
public class IndexAdapter extends LookupAdapter {
    public IndexAdapter(Context context, LexiconModel dictionary, IndexBuilder index, List items, String query) {
        // A null index gives a null sort language, so LookupAdapter's sortKey falls back to the
        // plain lowercased title.
        super(context, dictionary, index != null ? index.getLanguage() : null, items, query);
    }

    @Override
    protected String getTitle(Object item) {
        return ((IndexEntry) item).getHeadword();
    }

    @Override
    protected String getSubtitle(Object item) {
        IndexEntry entry = (IndexEntry) item;
        StringBuilder text = new StringBuilder();
        // A new list, so appending the sense refs' entries below leaves the entry's own dependency
        // list unchanged.
        List entries = new ArrayList(entry.getDependencies());
        for (Object senseRef : entry.getSenseRefs()) {
            entries.add(((SubSense) senseRef).getEntry());
        }
        // Dependencies come first, then sense-ref entries; items that are not a Sense are skipped
        // and duplicates are kept. Example: dependencies [A] and one sense ref to B give "A, B".
        for (Object dependency : entries) {
            if (dependency instanceof Sense) {
                // The comma goes only between names; an empty result makes getView hide the
                // subtitle line.
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(((Sense) dependency).getDisplayText(dictionary.getPrimaryField()));
            }
        }
        return text.toString();
    }
}
