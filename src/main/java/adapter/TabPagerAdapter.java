/*
 * Turns the lexicon set through setDictionary into the home screen's pages; until one is set there
 * are no pages. Page 0 is the headword list built from the lexicon itself. Page n is the index
 * list for gloss n-1. Setting the lexicon notifies the pager so it asks for the count and pages
 * again.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.lexicon.ui.IndexListFragment;
import app.lexicon.ui.LexiconFragment;
import dict.index.IndexBuilder;
import dict.index.LexiconModel;

/**
 * Pages of the home screen: the headword list first, then one list per gloss index, titled with
 * their languages' names.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private LexiconModel dictionary;

    @SuppressWarnings("deprecation")
    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setDictionary(LexiconModel dictionary) {
        this.dictionary = dictionary;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One headword page plus one per selected gloss. Example: two selected glosses give 3
        // pages.
        return dictionary == null ? 0 : 1 + dictionary.countSelectedGlosses();
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return LexiconFragment.newInstance(dictionary);
        }
        // Only the gloss number is passed; the fragment finds its index from it.
        return IndexListFragment.newInstance(position - 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return dictionary.getPrimaryField().getDisplayName();
        }
        // Gloss numbers are page positions minus one. No index at that number gives a null title.
        IndexBuilder index = dictionary.getGlossAt(position - 1);
        return index != null ? index.getLanguage().getDisplayName() : null;
    }
}
