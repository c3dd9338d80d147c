/*
 * Starts MainActivity under Robolectric and checks the home screen it builds from the shipped
 * dictionary. The application reports this class as its main activity, and the fragment container
 * holds a TabbedFragment. That fragment's list shows one row per root headword. Rows are built
 * straight from the adapter, and firstText reads the text of each.
 */
package main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.lexicon.ui.TabbedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherShowsHomeWithHeadwordsOfShippedDictionary() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks queued on the main looper so that the fragment and its list adapter are
        // in place before they are read.
        ShadowLooper.idleMainLooper();

        // The app finds its launcher in the manifest by name, as the navigation base class does.
        assertEquals(MainActivity.class, ((MainApplication) activity.getApplication()).getMainActivityClass());
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(home instanceof TabbedFragment);

        // The headword list is the first page of the home screen.
        ListView list = home.getView().findViewById(R.id.listView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build each row anew instead of reusing one.
            View row = list.getAdapter().getView(i, null, list);
            shown.add(firstText(row));
        }
        // 13 entries, of which "maji ya kunywa" is a subentry of "maji": 12 headwords.
        assertEquals(12, list.getAdapter().getCount());
        assertTrue(shown.toString(), shown.contains("paka"));
        assertTrue(shown.toString(), shown.contains("shule"));
    }

    /**
     * Searches the view tree depth-first and returns the text of the first TextView it finds, even
     * if that text is empty. It returns null only when the tree holds no TextView.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
