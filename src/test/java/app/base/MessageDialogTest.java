/*
 * Shows a message dialog on the main activity and taps its positive button. It then checks that
 * the callback ran and that the message fragment is gone. The main looper is idled after each step
 * because showing and dismissing the dialog both go through posted work.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import main.MainActivity;

/** Job 15: a message dialog's button reaches its callback, and the dialog closes. */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    @Test
    public void buttonReachesCallback() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // AtomicInteger gives the method reference a counter to increment; a count of exactly 1
        // shows that the callback ran once and not again.
        AtomicInteger confirmed = new AtomicInteger();
        activity.showDialogMessage("Kamusi", "Hello", confirmed::incrementAndGet, false);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) activity.getMessageFragment().getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, confirmed.get());
        assertFalse(activity.hasMessageFragment());
    }
}
