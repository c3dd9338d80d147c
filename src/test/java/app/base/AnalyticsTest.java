/*
 * Checks when the app starts an analytics provider, read from the list of start calls that
 * FirebaseAnalytics.INSTANCE keeps. That list is shared by every test in the run and only grows.
 * Each test therefore reads either its last entry or its size before and after it runs the
 * initializer itself.
 */
package app.base;

import analytics.FirebaseAnalytics;
import app.catalog.AnalyticsSettings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void enabledProviderOfConfigIsBoundToItsStandInAtStart() {
        List<Map<String, String>> started = FirebaseAnalytics.INSTANCE.getStarted();
        // The newest start is the last entry, and a singleton map matches only when the app id is
        // its one key.
        assertEquals(Collections.singletonMap("app-id", "kamusi"), started.get(started.size() - 1));
    }

    @Test
    public void disabledSelectionOrUnsharedUsageDataBindsNone() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        AnalyticsSettings analytics = app.getSession().getConfig().getAnalytics();
        // Both asserts compare with this count, taken before either run, so they prove that
        // neither initializer run adds a start, whatever earlier tests left in the list.
        int count = FirebaseAnalytics.INSTANCE.getStarted().size();
        analytics.setEnabled(false);
        app.createInitializer().initialize(app);
        assertEquals(count, FirebaseAnalytics.INSTANCE.getStarted().size());

        analytics.setEnabled(true);
        // commit writes synchronously, unlike apply, so the next initializer run already reads the
        // choice not to share usage data.
        app.getPreferences().edit().putBoolean("share-usage-data", false).commit();
        app.createInitializer().initialize(app);
        assertEquals(count, FirebaseAnalytics.INSTANCE.getStarted().size());
    }
}
