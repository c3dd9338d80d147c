/*
 * Base for the lookup lists: subclasses give each item's title and subtitle, and this class binds
 * them into the platform two-line row, applies the optional colours and typefaces, and answers
 * prefix and fast-scroll queries. Section data is built lazily from the titles' sort keys on the
 * first section call and cached until notifyDataSetChanged clears it. Sections group only
 * consecutive rows with the same first letter, so they read as an index only when items are in
 * sort-key order.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.language.Language;
import dict.index.LexiconModel;

/**
 * Rows of a lookup list: a title (the headword) and a subtitle, compared by the sort key of the
 * list's language. The fast-scroll sections are the first letters of the rows' sort keys.
 */
public abstract class LookupAdapter extends BaseAdapter implements SectionIndexer {
    protected final Context context;
    protected final LexiconModel dictionary;
    protected final List items;
    protected final String query;
    private final Language sortLanguage;

    /**
     * A value of 0 means unset: the row keeps its layout default, so colour 0 itself cannot be
     * applied. Setters take effect as rows are next bound.
     */
    private int textColor = 0;
    private int subtitleColor = 0;
    private Typeface titleTypeface = null;
    private Typeface subtitleTypeface = null;

    /**
     * Both null until buildSections runs; they are parallel arrays, where sectionStarts[i] is the
     * first row of sections[i].
     */
    private String[] sections = null;
    private int[] sectionStarts = null;

    protected LookupAdapter(Context context, LexiconModel dictionary, Language sortLanguage, List items, String query) {
        this.context = context;
        this.dictionary = dictionary;
        this.sortLanguage = sortLanguage;
        this.items = items;
        this.query = query;
    }

    protected abstract String getTitle(Object item);

    protected abstract CharSequence getSubtitle(Object item);

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setSubtitleColor(int color) {
        this.subtitleColor = color;
    }

    public void setTitleTypeface(Typeface typeface) {
        this.titleTypeface = typeface;
    }

    public void setSubtitleTypeface(Typeface typeface) {
        this.subtitleTypeface = typeface;
    }

    /**
     * Null text or no sort language uses the text as is, and a null key becomes "". Lowercasing
     * with Locale.ROOT keeps comparisons independent of the device locale.
     */
    private String sortKey(String text) {
        String key = (sortLanguage != null && text != null) ? sortLanguage.getSortKey(text) : text;
        return key == null ? "" : key.toLowerCase(Locale.ROOT);
    }

    /**
     * Position of the first row whose sort key begins with the prefix's sort key; -1 when none.
     */
    public int findPosition(String prefix) {
        // A linear scan in list order returning the first match. An empty prefix gives key "",
        // which every row starts with, so it returns 0 for any non-empty list.
        String key = sortKey(prefix);
        for (int i = 0; i < items.size(); i++) {
            if (sortKey(getTitle(items.get(i))).startsWith(key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep the typeface and colour set earlier, which is why they are only set
        // when configured.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        TextView title = row.findViewById(android.R.id.text1);
        TextView subtitle = row.findViewById(android.R.id.text2);
        Object item = getItem(position);

        title.setText(getTitle(item));
        if (titleTypeface != null) {
            title.setTypeface(titleTypeface);
        }
        if (textColor != 0) {
            title.setTextColor(textColor);
        }

        CharSequence text = getSubtitle(item);
        subtitle.setText(text);
        subtitle.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        if (subtitleTypeface != null) {
            subtitle.setTypeface(subtitleTypeface);
        }
        if (subtitleColor != 0) {
            subtitle.setTextColor(subtitleColor);
        }
        return row;
    }

    private void buildSections() {
        if (sections == null) {
            List<String> names = new ArrayList<>();
            List<Integer> starts = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                String key = sortKey(getTitle(items.get(i)));
                // Takes the first code point, not the first char, so a surrogate pair stays whole;
                // an empty key forms a "" section. Example: "apple", "Avocado", "banana" give
                // sections ["A", "B"] with starts [0, 2].
                String letter = key.isEmpty() ? "" : key.substring(0, key.offsetByCodePoints(0, 1)).toUpperCase(Locale.ROOT);
                // Compares only with the last section, so unsorted titles such as "a", "b", "a"
                // produce "A" twice.
                if (names.isEmpty() || !names.get(names.size() - 1).equals(letter)) {
                    names.add(letter);
                    starts.add(i);
                }
            }
            sections = names.toArray(new String[0]);
            sectionStarts = new int[starts.size()];
            for (int i = 0; i < sectionStarts.length; i++) {
                sectionStarts[i] = starts.get(i);
            }
        }
    }

    @Override
    public Object[] getSections() {
        buildSections();
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        buildSections();
        // With no rows there are no sections, and any section maps to row 0.
        if (sectionStarts.length == 0) {
            return 0;
        }
        // Out-of-range section numbers are clamped to the first or last section.
        return sectionStarts[Math.max(0, Math.min(section, sectionStarts.length - 1))];
    }

    @Override
    public int getSectionForPosition(int position) {
        buildSections();
        int section = 0;
        // Finds the last section starting at or before the position. With starts [0, 2], position
        // 3 gives section 1.
        for (int i = 0; i < sectionStarts.length && sectionStarts[i] <= position; i++) {
            section = i;
        }
        return section;
    }

    @Override
    public void notifyDataSetChanged() {
        // Dropping the cache makes the next section call rebuild from the changed items.
        sections = null;
        super.notifyDataSetChanged();
    }
}
