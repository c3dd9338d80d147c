/*
 * Drives the settings screen of the main activity on a config with the interface languages en and
 * sw. choose finds a setting's row by key, taps it, and picks a choice in the dialog that opens.
 * The test then checks the rows, the translated drawer titles, the keep-screen-on window flag and
 * a time saved through the time picker. Finally it starts the app again on the same config to see
 * the choices applied once more.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.settings.Setting;
import main.MainActivity;

/** Job 16: settings chosen on the settings screen are saved, applied, and applied again at the next start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsChoiceTest {
    /**
     * Declares en and sw as interface languages, a Settings title in both, and one drawer link
     * with a title in each, so a language change shows on both the settings entry and a config
     * item.
     */
    private static final String CONFIG = "<interface-languages><writing-system code='en' type='interface'/>"
            + "<writing-system code='sw' type='interface'/></interface-languages>"
            + "<translation-mappings default-lang='en'><translation-mapping id='Menu_Settings'>"
            + "<translation lang='en'>Settings</translation><translation lang='sw'>Mipangilio</translation>"
            + "</translation-mapping></translation-mappings><menu-items type='drawer'><menu-item type='link'><title>"
            + "<translation lang='en'>Dictionary</translation><translation lang='sw'>Kamusi</translation></title>"
            + "<link><translation lang='en'>example.org</translation></link></menu-item></menu-items>";

    /** Taps the setting's row on the settings screen, then the choice at this place in its list. */
    private static void choose(MainActivity activity, String key, int choice) {
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("Fragment-Settings").getView();
        int position = 0;
        // The row position is the setting's index in the session's settings list, so the key must
        // be present in that list.
        while (!activity.getSessionHolder().getSettingsList().get(position).getKey().equals(key)) {
            position++;
        }
        // Header rows come before the settings in the list view, so the tapped position is shifted
        // by the header count, while the id stays the list index.
        list.performItemClick(null, position + list.getHeaderViewsCount(), position);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap opens a choice dialog, and clickOnItem picks the entry at that index; for the
        // language, 1 picks the second language, sw.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(choice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean keepsScreenOn(MainActivity activity) {
        // Keep-screen-on is read from the window's layout flags, so this checks what was applied,
        // not just what was saved.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void choicesAreSavedAppliedAndReappliedAfterRestart() throws Exception {
        MainActivity activity = DrawerMenuTest.start(CONFIG);
        // Id 2000 is the settings entry; before any choice its title is the English text.
        assertEquals("Settings", activity.getNavigationView().getMenu().findItem(2000).getTitle().toString());
        activity.getNavigationView().getMenu().performIdentifierAction(2000, 0);
        shadowOf(Looper.getMainLooper()).idle();

        choose(activity, "interface-language", 1);
        // Choice 0 for keep-screen-on turns it on, as the row check below shows.
        choose(activity, "keep-screen-on", 0);
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("Fragment-Settings").getView();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row's toString is joined with bars, so the whole list can be matched as one
            // string.
            rows.append(list.getItemAtPosition(i)).append('|');
        }
        // Rows show the UI strings' labels; a setting with none shows its key.
        assertEquals("Settings", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // The bars around the expected run make these four rows match only in this order and next
        // to each other.
        assertTrue(rows.toString(), rows.toString().contains("|Language: sw|Keep screen on: true|Share usage data: true|audio-auto-download|"));
        assertEquals("Mipangilio", activity.getNavigationView().getMenu().findItem(2000).getTitle().toString());
        // The config's drawer link changes language as well, showing its sw title.
        assertEquals("Kamusi", activity.getNavigationView().getMenu().findItem(1000).getTitle().toString());
        assertTrue(keepsScreenOn(activity));
        Setting time = new Setting("reminder-time");
        // The added reminder-time setting gives the time picker a setting whose value it can save.
        activity.getSessionHolder().getSettingsList().add(time);
        activity.openTimeSettings(time, null);
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:30 is saved as zero-padded hours and minutes, 07:30, under the setting's key.
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:30", ((BaseNavigationActivity) activity).getPrefs().getString("reminder-time", ""));

        // A new start on the same config must read the saved choices back: the sw language, its
        // title and the screen flag.
        MainActivity restarted = DrawerMenuTest.start(CONFIG);
        assertEquals("sw", restarted.getAppConfig().getLanguage().getCode());
        assertEquals("Mipangilio", restarted.getNavigationView().getMenu().findItem(2000).getTitle().toString());
        assertTrue(keepsScreenOn(restarted));
    }
}
