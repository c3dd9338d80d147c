/*
 * Runs the trial rules end to end through AccessTest's launch helper, with the expiry element
 * built from TRIAL. The first start stores today as the start date. Moving that date 30 days back
 * makes the next start show the trial-ended message. With stop-on-expiry on, the button finishes
 * the activity and a later start finishes with no message. With it off, the app goes on to the
 * home screen.
 */
package app.base;

import static app.base.AccessTest.app;
import static app.base.AccessTest.click;
import static app.base.AccessTest.home;
import static app.base.AccessTest.launch;
import static app.base.AccessTest.tagged;
import static app.base.AccessTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import main.MainActivity;

/** The trial of a copy of the shipped config: its start date, and the end after its days. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {
    /**
     * %s takes the stop-on-expiry value; the text also closes the app-definition element, and its
     * filename element holds the message shown at expiry.
     */
    static final String TRIAL = "<expiry type=\"days\" stop-on-expiry=\"%s\"><expiry-days value=\"30\"/>"
            + "<filename>The trial has ended.</filename></expiry></app-definition>";

    @Test
    public void trialStoresItsStartAndEndsAfterItsDays() throws Exception {
        // Dates are compared as yyyy-MM-dd strings, the form in which the start-date preference
        // holds them.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        MainActivity first = launch("0a0b0c0d", "</app-definition>", String.format(TRIAL, "true"));
        assertTrue(home(first));
        assertNull(tagged(first, "Fragment-Message"));
        assertEquals(format.format(new Date()), app().getPreferences().getString("start-date", ""));

        // 30 days of 86,400,000 ms each; the L keeps the product a long, since 2,592,000,000
        // exceeds the int maximum.
        String started = format.format(new Date(System.currentTimeMillis() - 30 * 86400000L));
        app().getPreferences().edit().putString("start-date", started).commit();
        MainActivity expired = launch("0a0b0c0d", "</app-definition>", String.format(TRIAL, "true"));
        assertTrue(texts(tagged(expired, "Fragment-Message")).contains("|The trial has ended.|"));
        click(tagged(expired, "Fragment-Message"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(expired.isFinishing());

        // The message shows once; the next start of the same app stops at once.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull(tagged(again, "Fragment-Message"));
        assertTrue(again.isFinishing());

        // Without stop-on-expiry the app goes on after the message.
        MainActivity goesOn = launch("0a0b0c0d", "</app-definition>", String.format(TRIAL, "false"));
        click(tagged(goesOn, "Fragment-Message"), AlertDialog.BUTTON_POSITIVE);
        assertFalse(goesOn.isFinishing());
        assertTrue(home(goesOn));
    }
}
