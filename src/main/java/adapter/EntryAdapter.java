package adapter;

import android.content.Context;

import java.util.List;

import app.language.Language;
import dict.index.LexiconModel;
import dict.index.Sense;

/**
 * Rows of the headword list: each root entry's headword, with its gloss summary below.
 */
public class EntryAdapter extends LookupAdapter {
    private final Language primary;

    public EntryAdapter(Context context, LexiconModel dictionary, Language primary, Language summaryGloss,
                        List items, String query) {
        super(context, dictionary, primary, items, query);
        this.primary = primary;
    }

    @Override
    protected String getTitle(Object item) {
        return ((Sense) item).getDisplayText(primary);
    }

    @Override
    protected String getSubtitle(Object item) {
        return ((Sense) item).buildSummary(dictionary.getFields(), true);
    }
}
