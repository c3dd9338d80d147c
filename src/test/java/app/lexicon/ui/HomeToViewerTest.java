/*
 * Drives MainActivity under Robolectric against the lexicon held by the application object and
 * checks what the screens show. setUp makes AsyncTasks run inline, and start builds the activity
 * and drains the main looper, so the tests begin with the index lists already built. The helpers
 * find views by a depth-first search over visible views, select home tabs, click letter chips and
 * rows, and read the HTML last loaded into a web view. Each action is followed by idle so fragment
 * changes have run before an assertion. Some tests change the shared lexicon before start so that
 * the screens are built from the changed data.
 */
package app.lexicon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import adapter.EntryAdapter;
import adapter.ViewerPagerAdapter;
import app.catalog.TextDirection;
import dict.index.LexiconModel;
import main.MainActivity;
import main.R;
import widget.ReaderWebView;

/**
 * Jobs 7, 8 and 9 from the launcher on the shipped dictionary: the home lists (headwords and the
 * gloss indexes) with their letter chips, the entry viewer, and the About page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeToViewerTest {
    /**
     * Set by start or directly in the stop test; screen and every helper built on it need it, so a
     * test must start the activity first.
     */
    private MainActivity activity;
    private LexiconModel lexicon;

    @Before
    public void setUp() {
        // The index lists are built on an AsyncTask: run it at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Comes from the application rather than being rebuilt, so the expected values are read
        // from the same data the screens display.
        lexicon = ((main.MainApplication) RuntimeEnvironment.getApplication()).getLexicon();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted work and fragment transactions
        // finish before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static <T extends View> T find(View view, Class<T> type, Predicate<T> test) {
        // Depth-first in child order; the first match that is shown and passes the test wins.
        // Returns null when nothing matches, and the tests rely on that for assertNotNull.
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

    private View screen() {
        // Whatever fragment currently fills the container, so this changes as the home list, the
        // viewer and the About page replace each other.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
    }

    /** The list of the home tab, after the tab is selected. */
    private LookupFragment homeTab(int tab) {
        ViewPager pager = screen().findViewById(R.id.pager);
        // The tab is selected and the looper drained first, so the page exists before the adapter
        // is asked for it.
        pager.setCurrentItem(tab, false);
        idle();
        return (LookupFragment) pager.getAdapter().instantiateItem(pager, tab);
    }

    private static ListView list(Fragment page) {
        return page.getView().findViewById(R.id.listView);
    }

    private static void clickChip(Fragment page, String letter) {
        LinearLayout chips = page.getView().findViewById(R.id.tabLayout);
        // Chips are matched by exact text; a letter with no chip leaves find returning null, and
        // the click then fails.
        find(chips, TextView.class, c -> c.getText().toString().equals(letter)).performClick();
        idle();
    }

    private static void clickRow(ListView list, int position) {
        // A freshly built row view is enough for the click, and the position doubles as the row
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private ViewPager viewer() {
        // The viewer is told apart from the home pager by its adapter type; returns null while no
        // viewer is on screen.
        return find(screen(), ViewPager.class, p -> p.getAdapter() instanceof ViewerPagerAdapter);
    }

    private String title() {
        return ((TextView) screen().findViewById(R.id.toolbarTitle)).getText().toString();
    }

    private boolean shown(int id) {
        return screen().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private ReaderWebView page(int position) {
        ViewPager pager = viewer();
        return ((ReaderFragment) pager.getAdapter().instantiateItem(pager, position)).getWebView();
    }

    private static String html(WebView view) {
        // Reads the data of the last loadDataWithBaseURL call on this web view from its
        // Robolectric shadow.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void homeListShowsHeadwordsChipJumpsAndRowOpensViewer() {
        start();
        TabLayout tabs = screen().findViewById(R.id.searchBar);
        // One headword tab plus one tab for each selected gloss.
        assertEquals(1 + lexicon.countSelectedGlosses(), tabs.getTabCount());
        ListView list = find(screen(), ListView.class, l -> l.getAdapter() instanceof EntryAdapter);
        assertNotNull("home list", list);
        assertEquals(lexicon.getRootEntries().size(), list.getAdapter().getCount());
        String headword = lexicon.getRootEntryAt(1).getDisplayText(lexicon.getPrimaryField());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(headword, ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The summary's grammatical label shows in italics, without the braces that mark it.
        Spanned summary = (Spanned) ((TextView) row.findViewById(android.R.id.text2)).getText();
        assertEquals("Verb. sit", summary.toString());
        // Characters 0 to 5 cover "Verb.", the label expected in italics.
        assertEquals(Typeface.ITALIC, summary.getSpans(0, 5, StyleSpan.class)[0].getStyle());

        // "m": maji is the first headword with that letter.
        clickChip(homeTab(0), "m");
        assertEquals(5, list.getFirstVisiblePosition());

        // The viewer is expected to open at the clicked list position, so pager item 1 matches row
        // 1.
        clickRow(list, 1);
        ViewPager pager = viewer();
        assertNotNull("viewer", pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(headword, title());
        String html = html(page(1));
        assertTrue(headword + " not in " + html, html.contains(headword));

        // Back on the home list, it is where it was left.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(5, list(homeTab(0)).getFirstVisiblePosition());
    }

    @Test
    public void viewerNextAndEntryLinkOpenTheirEntries() {
        start();
        // Row 6 is mbwa, so pressing next is expected to show entry 7, mtoto.
        clickRow(list(homeTab(0)), 6);
        String mbwa = html(page(6));
        screen().findViewById(R.id.nextButton).performClick();
        idle();
        assertEquals("mtoto", title());
        assertTrue(html(page(7)).contains("mtoto"));

        // mbwa's "compare" relation links to paka.
        Matcher link = Pattern.compile("href='(E-\\d+)'>").matcher(mbwa);
        assertTrue(mbwa, link.find());
        page(6).followLink(ReaderWebView.BASE_URL + link.group(1));
        idle();
        assertEquals("paka", title());
        // Following the link moves the same viewer to paka at position 9, not a new screen.
        assertEquals(9, viewer().getCurrentItem());

        // The first entry has no previous button.
        viewer().setCurrentItem(0, false);
        idle();
        assertEquals("chai", title());
        assertFalse(shown(R.id.previousButton));
        assertTrue(shown(R.id.nextButton));
    }

    @Test
    public void pinchSetsFontSizeTapsToggleFullScreenThemeAddsColourRules() throws Exception {
        start();
        clickRow(list(homeTab(0)), 4);
        ReaderWebView web = page(4);
        int size = lexicon.getConfig().getFontSize();
        long t = SystemClock.uptimeMillis();
        // A two-finger pinch: the second pointer lands at index 1, as the shift sets, and the two
        // moves spread the fingers from about 141 to 198 and then to 311 pixels apart, with the
        // pause between them giving the expected two font steps.
        web.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100, 100));
        web.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 100, 200, 200));
        web.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 80, 80, 220, 220));
        Thread.sleep(120); // one font step per 100 ms
        web.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 40, 40, 260, 260));
        web.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                40, 40, 260, 260));
        web.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, 40, 40));
        assertEquals(size + 2, lexicon.getConfig().getFontSize());
        // The host was told: the neighbour page has the new size too.
        assertTrue(shadowOf(page(5)).getLastEvaluatedJavascript().contains("'" + (size + 2) + "px'"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Taps at 0 ms and 150 ms are expected to hide the action bar; a later tap at 600 ms
        // followed by a second of looper time brings it back.
        tap(web, 0);
        tap(web, 150);
        assertFalse(activity.getSupportActionBar().isShowing());
        tap(web, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.getSupportActionBar().isShowing());

        ((ViewerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).applyTheme();
        // Applying the theme is expected to inject the colour rule for the part-of-speech span
        // into the page through JavaScript.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("ss.addRule('span.part-of-speech', 'color:#0000FF')"));
    }

    private static MotionEvent touch(long down, int action, float... xy) {
        // Reads x and y pairs, one pointer per pair, with ids 0, 1 and so on; four values give two
        // pointers, and an odd last value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Every event shares the given down time and is stamped with the current time.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void tap(View view, long at) {
        // Both events are timestamped in the future by the given offset, with the up 50 ms after
        // the down, so taps can be spaced out without sleeping.
        long t = SystemClock.uptimeMillis() + at;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        idle();
    }

    @Test
    public void glossIndexTabListsItsRowsAndOpensTheirEntries() {
        start();
        // Tab 1 is the first gloss index, whose rows show the gloss as the title and the headword
        // as the subtitle.
        ListView list = list(homeTab(1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("book", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("kitabu", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        clickRow(list, 0);
        assertEquals("book", title());
        assertTrue(html(page(0)).contains("kitabu"));
    }

    @Test
    public void aboutPageShowsItsText() {
        start();
        // The drawer's About item (shown because the config enables About).
        ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(2002, 0);
        idle();
        Fragment about = activity.getSupportFragmentManager().findFragmentByTag("Fragment-About");
        assertTrue(about instanceof TextFragment);
        // The first web view in the About fragment's view holds its text.
        String html = html(find(about.getView(), WebView.class, w -> true));
        assertTrue(html, html.contains("<div>Kamusi: a small Swahili - English dictionary.</div>"));
    }

    @Test
    public void rightToLeftChipsRunFromTheRight() {
        // Set before start, so the chips and the list are built for right-to-left text.
        lexicon.getPrimaryField().setDirection(TextDirection.RIGHT_TO_LEFT);
        start();
        LookupFragment home = homeTab(0);
        LinearLayout chips = home.getView().findViewById(R.id.tabLayout);
        assertEquals("z", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("a", ((TextView) chips.getChildAt(chips.getChildCount() - 1)).getText().toString());
        assertEquals(View.SCROLLBAR_POSITION_RIGHT, list(home).getVerticalScrollbarPosition());
    }

    @Test
    public void aStopKeepsOneRowOfChipsAndAMissingIndexShowsAnEmptyList() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        int chips = ((LinearLayout) homeTab(0).getView().findViewById(R.id.tabLayout)).getChildCount();
        // A full stop and restart cycle; the chip count is compared to check that the chips are
        // not added a second time.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(chips, ((LinearLayout) homeTab(0).getView().findViewById(R.id.tabLayout)).getChildCount());

        // A page kept for an index that is no longer listed
        IndexListFragment missing = IndexListFragment.newInstance(lexicon.countSelectedGlosses());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, missing).commitNow();
        idle();
        assertNull(list(missing).getAdapter());
    }

    @Test
    public void emptyIndexShowsNoRowsAndItsChipsStayPut() {
        // Clearing gloss 1 empties the list on tab 2, since tab 0 holds the headwords.
        lexicon.getGlossAt(1).getEntries().clear();
        start();
        LookupFragment index = homeTab(2);
        assertEquals(0, list(index).getAdapter().getCount());
        clickChip(index, "a");
        assertEquals(0, list(index).getFirstVisiblePosition());
    }
}
