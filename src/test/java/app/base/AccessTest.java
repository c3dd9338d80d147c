/*
 * Launches the main activity under Robolectric with the shipped config asset rewritten by a plain
 * string replace, and checks each access mode as a user meets it: open to any device, restricted
 * device lists, access codes, registration, a calculator gate and the admin drawer screens. start
 * sets the secure Android ID, parses the edited XML into a fresh lexicon, installs it as the app
 * session and only then builds the activity, so the gate reads the edited security. The helpers
 * find fragments by tag, walk view trees, click dialog buttons and idle the main looper after each
 * action. hmacHex and hmacRule recompute the expected codes independently, so tests check the
 * activity's computeAccessCode against them.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.audio.ui.AddUserFragment;
import app.audio.ui.CalculatorFragment;
import app.audio.ui.PinEntryFragment;
import app.audio.ui.SettingsFragment;
import app.audio.ui.UsersListFragment;
import app.lexicon.ui.TabbedFragment;
import dict.index.LexiconModel;
import lexicon.config.ConfigHandlerFactory;
import main.MainActivity;
import main.MainApplication;
import main.R;

/** The access modes as a user meets them in the launcher activity, each set in a copy of the shipped config. */
@RunWith(RobolectricTestRunner.class)
public class AccessTest {
    /**
     * Named in the device list of CODE, so it passes code mode without a dialog and gets the admin
     * drawer items.
     */
    static final String LISTED = "0a0b0c0d0e0f1011";
    /**
     * Named in no device list here, so every gate applies to it.
     */
    static final String OTHER = "5a17c0de00000006";
    /**
     * Used both as the text that start replaces in the shipped XML and as a replacement that keeps
     * open access.
     */
    static final String ANY = "<security mode=\"any\"/>";
    /**
     * Code mode with six-digit codes and LISTED as its only listed device; the key here is what
     * hmacRule uses as well.
     */
    static final String CODE = "<security mode=\"code\"><key>test-key</key><features>"
            + "<feature name=\"access-code-length\" value=\"6\"/></features>"
            + "<devices><device><device-id>" + LISTED + "</device-id></device></devices></security>";

    static MainApplication app() {
        return (MainApplication) RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher with the shipped config whose security (or the given part) is replaced. */
    static MainActivity launch(String deviceId, String replace, String with) throws Exception {
        return start(deviceId, replace, with).get();
    }

    static ActivityController<MainActivity> start(String deviceId, String replace, String with) throws Exception {
        // The device id the gates read; null leaves the device without an id, as
        // codeModeWithoutDeviceIdShowsTheErrorAndExits needs.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        String xml;
        // The asset is read afresh on each start, so every launch edits the unchanged shipped text
        // rather than an earlier edit.
        try (InputStream in = app().getAssets().open(MainApplication.CONFIG_ASSET)) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        LexiconModel lexicon = new LexiconModel();
        ConfigHandlerFactory factory = new ConfigHandlerFactory();
        factory.setConfig(lexicon);
        // String.replace swaps every literal occurrence; if the searched text is absent the config
        // is parsed unchanged.
        factory.parse(new ByteArrayInputStream(xml.replace(replace, with).getBytes(StandardCharsets.UTF_8)));
        // The session must be in place before the activity is built, since the activity reads its
        // config from the app at creation.
        app().setSession(lexicon);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the posted fragment transactions, so the gate dialog or the home tabs are present
        // when the test looks.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static MainActivity launch(String deviceId, String security) throws Exception {
        return launch(deviceId, "<security mode=\"any\"/>", security);
    }

    static boolean home(MainActivity activity) {
        // The home screen counts as reached only when the main container holds the tabbed
        // fragment, not a gate.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof TabbedFragment;
    }

    static Fragment tagged(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Pre-order walk that adds every view of the type to found, so view(..., index) counts in the
     * order views appear in the tree.
     */
    static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    static <T extends View> T view(Fragment fragment, Class<T> type, int index) {
        // A dialog fragment's widgets live in its dialog's window rather than in getView(), so the
        // root is chosen by fragment kind.
        View root = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog().getWindow().getDecorView() : fragment.getView();
        return views(root, type, new ArrayList<>()).get(index);
    }

    /** The texts of a dialog, one after another. */
    static String texts(Fragment dialog) {
        StringBuilder texts = new StringBuilder();
        for (TextView text : views(((DialogFragment) dialog).getDialog().getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            // A bar after each text lets a check like contains("|Device ID not found|") match one
            // whole text; texts "A" and "B" give "A|B|".
            texts.append(text.getText()).append('|');
        }
        return texts.toString();
    }

    static void click(Fragment dialog, int button) {
        ((AlertDialog) ((DialogFragment) dialog).getDialog()).getButton(button).performClick();
        // The click may post a fragment change or a finish; idling lets that happen before the
        // caller checks.
        ShadowLooper.idleMainLooper();
    }

    static void press(Fragment calculator, String keys) {
        for (char key : keys.toCharArray()) {
            // Each key clicks every button whose label equals that single character; "12+9="
            // clicks 1, 2, +, 9 and =.
            for (Button button : views(calculator.getView(), Button.class, new ArrayList<>())) {
                if (button.getText().toString().equals(String.valueOf(key))) {
                    button.performClick();
                }
            }
        }
        // Idling one second of looper time also runs callbacks the calculator posted with a delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static String hmacHex(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // Signum 1 reads the MAC bytes as an unsigned number, and "%064x" pads it to 64 hex
        // digits, two per byte of the 32-byte SHA-256 result.
        return String.format("%064x", new BigInteger(1, mac.doFinal(text.getBytes(StandardCharsets.UTF_8))));
    }

    /** The default algorithm: the HMAC as a number, mod 9*10^(n-1), plus 10^(n-1). */
    static String hmacRule(String id, int n) throws Exception {
        // With n = 6, min is 100000; the MAC mod 900000 lies in 0..899999, and adding min gives
        // 100000..999999, so the code always has exactly six digits. A remainder of 5 gives
        // 100005.
        BigInteger min = BigInteger.TEN.pow(n - 1);
        return new BigInteger(hmacHex("test-key", id), 16).mod(min.multiply(BigInteger.valueOf(9))).add(min).toString();
    }

    @Test
    public void anyDeviceOpensListedDeviceOpensOtherIsDenied() throws Exception {
        assertTrue(home(launch(OTHER, "<security mode=\"any\"/>")));
        // One device is listed by device id and another by Android id; both must reach home, and
        // the translated denial text carries a %device-id% placeholder.
        String restricted = "<security mode=\"restricted\"><devices><device><device-id>" + LISTED + "</device-id></device>"
                + "<device><android-id>1122334455667788</android-id></device></devices>"
                + "<translation-mappings><translation-mapping id=\"Access_Permission_Denied\"><translation lang=\"en\">"
                + "Device %device-id%... may not open this app.</translation></translation-mapping></translation-mappings></security>";
        assertTrue(home(launch(LISTED, restricted)));
        assertTrue(home(launch("1122334455667788", restricted)));

        MainActivity denied = launch(OTHER, restricted);
        assertFalse(home(denied));
        // The placeholder is filled with the start of the denied device's id, here its first two
        // characters followed by the literal dots.
        assertTrue(texts(tagged(denied, "Fragment-Message")).contains("|Device 5a... may not open this app.|"));
        click(tagged(denied, "Fragment-Message"), AlertDialog.BUTTON_POSITIVE);
        // Accepting the denial message closes the app.
        assertTrue(denied.isFinishing());
    }

    /** The screen turns (the activity is made again) while a gate shows, or on the home list. */
    static MainActivity turn(ActivityController<MainActivity> controller) {
        // recreate destroys the activity and builds a new one, as a rotation does; idling restores
        // its fragments.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void aScreenTurnKeepsTheGateAndTheHomeList() throws Exception {
        MainActivity denied = turn(start(OTHER, ANY, "<security mode=\"restricted\"><devices><device><device-id>"
                + LISTED + "</device-id></device></devices></security>"));
        assertFalse(home(denied));
        click(tagged(denied, "Fragment-Message"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(denied.isFinishing());

        MainActivity code = turn(start(OTHER, ANY, CODE));
        Fragment dialog = tagged(code, "Fragment-Users-Input-Access-Code");
        // The code dialog survived the turn, and the right code typed into the recreated dialog
        // still opens home.
        view(dialog, EditText.class, 0).setText(hmacRule(OTHER, 6));
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(home(code));

        ActivityController<MainActivity> controller = start(OTHER, ANY, ANY);
        ((ListView) controller.get().findViewById(R.id.listView)).setSelection(6);
        ShadowLooper.idleMainLooper();
        Fragment lexicon = turn(controller).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                .getChildFragmentManager().getFragments().get(0);
        assertEquals(6, ((ListView) lexicon.getView().findViewById(R.id.listView)).getFirstVisiblePosition());

        controller = start(OTHER, ANY, ANY);
        controller.get().getNavigationView().getMenu().performIdentifierAction(2000, 0);
        ShadowLooper.idleMainLooper();
        // The screen opened from the drawer before the turn must still fill the container
        // afterwards.
        assertTrue(turn(controller).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                instanceof SettingsFragment);
    }

    @Test
    public void codeModeWithoutDeviceIdShowsTheErrorAndExits() throws Exception {
        MainActivity activity = launch(null, CODE);
        // Code mode with no device id shows this error instead of the code dialog, and accepting
        // it closes the app.
        assertTrue(texts(tagged(activity, "Fragment-Message")).contains("|Device ID not found|"));
        click(tagged(activity, "Fragment-Message"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void codeDialogRefusesAWrongCodeAndSavesTheRightOne() throws Exception {
        // A listed device goes straight home in code mode.
        assertTrue(home(launch(LISTED, CODE)));

        MainActivity activity = launch(OTHER, CODE);
        Fragment dialog = tagged(activity, "Fragment-Users-Input-Access-Code");
        // The dialog shows the device id after its label, so a user can pass it on to get a code.
        assertTrue(texts(dialog).contains("Access_Device_Id " + OTHER + "|"));
        view(dialog, EditText.class, 0).setText("123456");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(home(activity));
        // After a wrong code the dialog stays open and shows the invalid-code text.
        assertTrue(texts(dialog).contains("|Access_Code_Invalid|"));

        String code = hmacRule(OTHER, 6);
        view(dialog, EditText.class, 0).setText(code);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(home(activity));
        // The accepted code is kept under "access-code", which lets the next launch skip the
        // dialog.
        assertEquals(code, app().getPreferences().getString("access-code", ""));

        // The saved code opens the next start; without it, cancel closes the app.
        assertTrue(home(launch(OTHER, CODE)));
        app().getPreferences().edit().remove("access-code").commit();
        MainActivity cancelled = launch(OTHER, CODE);
        click(tagged(cancelled, "Fragment-Users-Input-Access-Code"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void registrationFollowsItsSkipPolicy() throws Exception {
        // %s is filled with the skip action; the skip period is 2 days.
        String register = "<security mode=\"register\"><features><feature name=\"register-skip-action\" value=\"%s\"/>"
                + "<feature name=\"register-skip-days\" value=\"2\"/></features></security>";
        MainActivity activity = launch(OTHER, String.format(register, "every-time"));
        Fragment form = tagged(activity, "Fragment-Users-Register");
        // The second button is the skip button: pressing it closes the form and opens home.
        view(form, Button.class, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(tagged(activity, "Fragment-Users-Register"));
        assertTrue(home(activity));

        // With every-time the form appears on each launch, even after a skip.
        assertNotNull(tagged(launch(OTHER, String.format(register, "every-time")), "Fragment-Users-Register"));
        assertTrue(home(launch(OTHER, String.format(register, "never-again"))));
        // A skip recorded at the launch before, within the 2-day period, keeps the form away with
        // after-days.
        assertTrue(home(launch(OTHER, String.format(register, "after-days"))));
        // 3 * 86400000 ms is three days, longer than the 2-day period, so the next after-days
        // launch shows the form again.
        String threeDaysAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 3 * 86400000L));
        app().getPreferences().edit().putString("registration-skip-date", threeDaysAgo).commit();
        activity = launch(OTHER, String.format(register, "after-days"));

        form = tagged(activity, "Fragment-Users-Register");
        view(form, EditText.class, 0).setText("Juma");
        // The first button submits the form once a name is typed.
        view(form, Button.class, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home(activity));
        assertTrue(activity.getSupportActionBar().isShowing());
        // After a registration even every-time goes straight home.
        assertTrue(home(launch(OTHER, String.format(register, "every-time"))));
    }

    @Test
    public void calculatorOpensTheAppOnlyOnItsCode() throws Exception {
        MainActivity activity = launch(OTHER, "<security mode=\"calc\"><features><feature name=\"calc-code\" value=\"1234\"/></features></security>");
        Fragment calculator = tagged(activity, "Fragment-Calculator");
        assertTrue(calculator instanceof CalculatorFragment);
        // 12 + 9 = 21, then typing 123 and = shows 123; because 123 is not the calc code, the app
        // stays closed.
        press(calculator, "12+9=123=");
        assertEquals("123", view(calculator, TextView.class, 0).getText().toString());
        assertFalse(home(activity));

        // Typing the configured code and = removes the calculator and opens home.
        press(calculator, "1234=");
        assertNull(tagged(activity, "Fragment-Calculator"));
        assertTrue(home(activity));
    }

    @Test
    public void adminScreensFromTheDrawerOfAListedDevice() throws Exception {
        // An unlisted device has no drawer item 1; the listed one gets items 1 to 4 used below.
        assertNull(launch(OTHER, CODE).getNavigationView().getMenu().findItem(1));
        MainActivity activity = launch(LISTED, CODE);

        activity.getNavigationView().getMenu().performIdentifierAction(1, 0);
        ShadowLooper.idleMainLooper();
        Fragment addUser = tagged(activity, "Fragment-Users-Add");
        view(addUser, EditText.class, 0).setText(OTHER);
        view(addUser, Button.class, 0).performClick();
        // Adding a user for OTHER shows the same code hmacRule derives, in the second text view.
        assertEquals(hmacRule(OTHER, 6), view(addUser, TextView.class, 1).getText().toString());

        activity.getNavigationView().getMenu().performIdentifierAction(2, 0);
        ShadowLooper.idleMainLooper();
        ListView users = (ListView) tagged(activity, "Fragment-Users-List").getView();
        // The first entry of the users list is the listed device from the config.
        assertEquals(LISTED, users.getAdapter().getItem(0));

        activity.getNavigationView().getMenu().performIdentifierAction(3, 0);
        ShadowLooper.idleMainLooper();
        Fragment pin = tagged(activity, "Fragment-PIN-Entry");
        view(pin, EditText.class, 0).setText("2468");
        view(pin, EditText.class, 1).setText("2468");
        view(pin, Button.class, 0).performClick();
        ShadowLooper.idleMainLooper();
        // A new PIN typed twice the same is saved under "pin-code".
        assertEquals("2468", app().getPreferences().getString("pin-code", ""));

        activity.getNavigationView().getMenu().performIdentifierAction(4, 0);
        ShadowLooper.idleMainLooper();
        pin = tagged(activity, "Fragment-PIN-Entry");
        view(pin, EditText.class, 0).setText("0000");
        view(pin, EditText.class, 1).setText("1357");
        view(pin, EditText.class, 2).setText("1357");
        view(pin, Button.class, 0).performClick();
        // Changing the PIN with a wrong old PIN shows the PIN_Wrong key in the fourth text view
        // and saves nothing.
        assertEquals("PIN_Wrong", view(pin, TextView.class, 3).getText().toString());
        view(pin, EditText.class, 0).setText("2468");
        view(pin, Button.class, 0).performClick();
        // With the right old PIN the new PIN replaces the old one.
        assertEquals("1357", app().getPreferences().getString("pin-code", ""));
    }

    @Test
    public void codeDerivationFollowsEachAlgorithm() throws Exception {
        MainActivity activity = launch(LISTED, CODE);
        String id = "a1b2c3d4e5f60718";
        // HMAC (the default, "D"): exactly 6 digits.
        assertEquals("513824", activity.computeAccessCode(OTHER));
        assertEquals(hmacRule(id, 6), activity.computeAccessCode(" " + id + " "));

        // "A": the hex digest's code points from last to first, mod 10, folded into 6 places
        // (place = place * 3 + digit + index, mod 10), each place plus the first code point, mod 10.
        String hex = hmacHex("test-key", id);
        int[] places = new int[6];
        for (int i = 0; i < hex.length(); i++) {
            // Character values mod 10: '0' is 48 and gives 8, 'a' is 97 and gives 7. At i = 0
            // place 0 is 0, so a last character 'a' makes it (0 * 3 + 7 + 0) % 10 = 7.
            places[i % 6] = (places[i % 6] * 3 + hex.charAt(hex.length() - 1 - i) % 10 + i) % 10;
        }
        StringBuilder digits = new StringBuilder();
        for (int place : places) {
            // With a first character '3' (51) and a place of 7, the digit is (51 + 7) % 10 = 8.
            digits.append((hex.charAt(0) + place) % 10);
        }
        // Changing the access setting switches the algorithm of the running activity without a new
        // launch.
        activity.getAccessSettings().getSettings().putString("access-code-algorithm", "A");
        assertEquals(digits.toString(), activity.computeAccessCode(id));

        // "BB": d = digits; order d5 d3 d2 d1 d4 d0, then each digit plus its index plus the
        // product of the first two, mod 10.
        String d = digits.toString();
        // With d = "012345", order is "532140".
        String order = "" + d.charAt(5) + d.charAt(3) + d.charAt(2) + d.charAt(1) + d.charAt(4) + d.charAt(0);
        // For "532140", base is 5 * 3 = 15, and the first digit is (15 + 0 + 5) % 10 = 0.
        int base = (order.charAt(0) - '0') * (order.charAt(1) - '0');
        StringBuilder swap = new StringBuilder();
        int digitSum = 0;
        for (int j = 0; j < 6; j++) {
            swap.append((base + j + order.charAt(j) - '0') % 10);
            // digitSum adds up the digits just appended, and algorithm C uses it.
            digitSum += (base + j + order.charAt(j) - '0') % 10;
        }
        activity.getAccessSettings().getSettings().putString("access-code-algorithm", "BB");
        assertEquals(swap.toString(), activity.computeAccessCode(id));

        // "C": digit sum of the swap code plus 12347 times the sum of the id's hex digits, first 6 digits.
        int hexSum = 0;
        for (char c : id.toCharArray()) {
            // Character.digit reads hex, so 'a' counts 10 and 'f' counts 15.
            hexSum += Character.digit(c, 16);
        }
        // "%06d" pads to at least six digits, and substring keeps the first six, so a longer sum
        // is cut from the right. With digitSum 20 and hexSum 60, the result is 20 + 740820 =
        // 740840.
        String sum = String.format("%06d", digitSum + 12347 * hexSum);
        activity.getAccessSettings().getSettings().putString("access-code-algorithm", "C");
        assertEquals(sum.substring(0, 6), activity.computeAccessCode(id));
    }
}
