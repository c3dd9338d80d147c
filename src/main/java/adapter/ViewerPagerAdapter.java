package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.language.Language;
import app.lexicon.ui.EntryFragment;
import app.lexicon.ui.IndexItemFragment;
import dict.index.IndexBuilder;
import dict.index.IndexEntry;
import dict.index.LexiconModel;
import dict.index.Sense;
import viewer.ViewerSelection;

/**
 * Pages of the entry viewer: every root entry of the lexicon, or every item of the selected gloss
 * index, one reader page each, titled with its headword.
 */
public class ViewerPagerAdapter extends FragmentStatePagerAdapter {
    private LexiconModel dictionary;
    private ViewerSelection selection;

    /** The activity and the language of the titles are not needed by the pages themselves. */
    @SuppressWarnings("deprecation")
    public ViewerPagerAdapter(FragmentManager fragmentManager, FragmentActivity activity, Language language) {
        super(fragmentManager);
    }

    public void setDictionary(LexiconModel dictionary) {
        this.dictionary = dictionary;
    }

    public void setSelection(ViewerSelection selection) {
        this.selection = selection;
    }

    private IndexBuilder getIndex() {
        // Without a selection, or with no selected index, the pages are the root entries.
        return selection != null ? selection.getSelectedIndex() : null;
    }

    /** The page showing the entry: the entry's position, kept within the pages. */
    public int indexOf(int entryId) {
        // Clamped to the pages: with 10 pages, 12 gives 9 and -3 gives 0. With no pages the result
        // is 0.
        return Math.max(0, Math.min(entryId, getCount() - 1));
    }

    @Override
    public int getCount() {
        if (dictionary == null) {
            return 0;
        }
        IndexBuilder index = getIndex();
        // A selected index replaces the root entries as the page source, so counts, pages and
        // titles all follow it.
        return index != null ? index.getEntryCount() : dictionary.getRootEntries().size();
    }

    @Override
    public Fragment getItem(int position) {
        IndexBuilder index = getIndex();
        if (index != null) {
            // The item page finds its index by its place in the lexicon's list of glosses.
            return IndexItemFragment.newInstance(dictionary.getGlosses().indexOf(index), position);
        }
        return EntryFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        IndexBuilder index = getIndex();
        if (index != null) {
            IndexEntry entry = index.getEntryAt(position);
            return entry != null ? entry.getHeadword() : null;
        }
        Sense entry = dictionary.getRootEntryAt(position);
        return entry != null ? entry.getDisplayText(dictionary.getPrimaryField()) : null;
    }
}
