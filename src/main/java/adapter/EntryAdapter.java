package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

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

    /** The gloss summary; its grammatical label, which the summary marks with braces, in italics. */
    @Override
    protected CharSequence getSubtitle(Object item) {
        String summary = ((Sense) item).buildSummary(dictionary.getFields(), true);
        // Only a summary that starts with "{" and has a "}" is styled; any other summary is shown
        // as it is.
        int end = summary.startsWith("{") ? summary.indexOf('}') : -1;
        if (end < 0) {
            return summary;
        }
        // The label between the braces and the text after the closing brace, without the braces:
        // "{n.} house" (end 3) becomes "n. house".
        SpannableStringBuilder text = new SpannableStringBuilder(summary, 1, end).append(summary.substring(end + 1));
        // The label now starts at 0 and is end - 1 characters long, so "n." is the italic part.
        text.setSpan(new StyleSpan(Typeface.ITALIC), 0, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
