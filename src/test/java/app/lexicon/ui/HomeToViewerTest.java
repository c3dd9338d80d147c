package app.lexicon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.viewpager.widget.ViewPager;

import adapter.EntryAdapter;
import adapter.ViewerPagerAdapter;
import dict.index.LexiconModel;
import main.MainActivity;
import widget.ReaderWebView;

/**
 * Job 7 and 8 from the launcher: the home list shows the lexicon's headwords, and a tapped row
 * opens the viewer on that entry with its HTML in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeToViewerTest {

    private static <T extends View> T find(View view, Class<T> type, Predicate<T> test) {
        if (type.isInstance(view) && view.isShown() && test.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeListShowsHeadwordsAndRowOpensViewer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LexiconModel lexicon = ((main.MainApplication) activity.getApplication()).getLexicon();

        View root = activity.getWindow().getDecorView();
        ListView list = find(root, ListView.class, l -> l.getAdapter() instanceof EntryAdapter);
        assertNotNull("home list", list);
        assertEquals(lexicon.getRootEntries().size(), list.getAdapter().getCount());
        String headword = lexicon.getRootEntryAt(1).getDisplayText(lexicon.getPrimaryField());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(headword, ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        list.performItemClick(row, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = find(root, ViewPager.class, p -> p.getAdapter() instanceof ViewerPagerAdapter);
        assertNotNull("viewer", pager);
        assertEquals(1, pager.getCurrentItem());
        ReaderWebView page = ((ReaderFragment) pager.getAdapter().instantiateItem(pager, 1)).getWebView();
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(headword + " not in " + html, html.contains(headword));
    }
}
