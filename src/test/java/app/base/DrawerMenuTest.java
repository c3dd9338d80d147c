/*
 * Builds the main activity from small app-definition configs and checks the drawer and bottom bar:
 * the drawer colour from a config style, entry titles and icons, and what selecting each kind of
 * entry does. start is also called by other tests to launch the app on their own config. select
 * returns either the intent the activity started or the fragment then in the container, so one
 * call covers both kinds of entry action.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.audio.ui.DocumentFragment;
import app.audio.ui.FeedFragment;
import app.audio.ui.SettingsFragment;
import app.audio.ui.ShareFragment;
import app.common.Translator;
import dict.index.LexiconModel;
import lexicon.config.ConfigHandlerFactory;
import main.ImageViewerActivity;
import main.MainActivity;
import main.R;

/** Job 14: the drawer shows the config's colours and entries; each entry kind does its action. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

    /**
     * Builds one menu-item element whose English title equals its type, with the given English
     * link; extra is inserted as is, for an images or link-id element. For example,
     * item("app-rating", "", "") gives an item with an empty link.
     */
    private static String item(String type, String link, String extra) {
        return "<menu-item type='" + type + "'><title><translation lang='en'>" + type + "</translation></title>"
                + "<link><translation lang='en'>" + link + "</translation></link>" + extra + "</menu-item>";
    }

    /** Starts the app as it starts, on this config. */
    static MainActivity start(String config) throws Exception {
        // Each step feeds the next: the parsed model becomes the application's session and the
        // translator's config before the initializer runs and the activity is built, so the
        // activity sees this config.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        LexiconModel lexicon = new LexiconModel();
        ConfigHandlerFactory factory = new ConfigHandlerFactory();
        factory.setConfig(lexicon);
        // The fragment is wrapped in a DAB app-definition root with the app name Kamusi, so
        // callers pass only the inner elements.
        factory.parse(new ByteArrayInputStream(("<app-definition type='DAB'><app-name>Kamusi</app-name>" + config
                + "</app-definition>").getBytes(StandardCharsets.UTF_8)));
        app.setSession(lexicon);
        Translator.INSTANCE.setConfig(lexicon.getConfig());
        new AppInitializer().initialize(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs whatever setup posted to the main looper, so callers inspect a settled
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Object select(MainActivity activity, int id) {
        activity.getNavigationView().getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A started intent takes precedence; the fragment in the container is returned only when
        // none was started. getNextStartedActivity also removes the intent it returns, so one
        // selection's intent cannot show up in the next.
        return intent != null ? intent : activity.getSupportFragmentManager().findFragmentById(((BaseNavigationActivity) activity).getContainerId());
    }

    @Test
    public void entriesShowWithColoursAndEachKindStartsItsScreenOrIntent() throws Exception {
        MainActivity activity = start("<styles type='main'><style name='ui.drawer'>"
                + "<style-decl property='background-color' value='#123456'/></style></styles>"
                + "<menu-items type='drawer'>"
                + item("document", "about.html", "<images type='drawer'><image width='24' height='24'>icons/doc.png</image></images>")
                + item("feed", "https://example.org/feed", "") + item("image", "map.png", "")
                + item("link", "example.org", "") + item("link", "tel:+255700", "") + item("app-rating", "", "")
                + item("facebook", "https://facebook.com/kamusi", "<link-id><translation lang='en'>42</translation></link-id>")
                + "</menu-items>");
        Menu menu = activity.getNavigationView().getMenu();
        // The style value #123456 carries no alpha, so the drawable's colour reads back as fully
        // opaque, 0xFF123456.
        assertEquals(0xFF123456, ((ColorDrawable) activity.getNavigationView().getBackground()).getColor());
        // Drawer entries take ids from 1000 in config order, so the seven items here are 1000 to
        // 1006; the tests below use 2000 and 2001 for the settings and share entries.
        assertEquals("document", menu.findItem(1000).getTitle().toString());
        assertNotNull(menu.findItem(1000).getIcon());

        assertTrue(select(activity, 1000) instanceof DocumentFragment);
        assertTrue(select(activity, 1001) instanceof FeedFragment);
        Intent image = (Intent) select(activity, 1002);
        assertEquals(ImageViewerActivity.class.getName(), image.getComponent().getClassName());
        // The image link is looked up under illustrations/, so map.png becomes
        // illustrations/map.png.
        assertEquals("illustrations/map.png", image.getStringExtra("image-filename"));
        // A link with no scheme is given an http scheme.
        assertEquals("http://example.org", ((Intent) select(activity, 1003)).getDataString());
        Intent dial = (Intent) select(activity, 1004);
        // A tel link starts the dialer action rather than a view.
        assertEquals(Intent.ACTION_DIAL + " tel:+255700", dial.getAction() + " " + dial.getDataString());
        // Only the prefix of the rating link is checked.
        assertTrue(((Intent) select(activity, 1005)).getDataString().startsWith("market://details?id="));
        // The link-id 42 goes into the page link, taking the place of the item's web link.
        assertEquals("fb://page/42", ((Intent) select(activity, 1006)).getDataString());
        assertTrue(select(activity, 2000) instanceof SettingsFragment);
        ShareFragment share = (ShareFragment) select(activity, 2001);
        // Button 0 shares a text naming the app; button 1, below, shares the installed package
        // through a content URI.
        AccessTest.view(share, Button.class, 0).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share Link via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("I can recommend this app: Kamusi\nhttps://play.google.com/store/apps/details?id=app.lexicon",
                chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
        AccessTest.view(share, Button.class, 1).performClick();
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share App via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Uri apk = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content://app.lexicon.files/share/app.lexicon.apk", apk.toString());
        // The streamed file must be exactly as long as the package at sourceDir, so the whole file
        // is served.
        assertEquals(new File(activity.getApplicationInfo().sourceDir).length(),
                activity.getContentResolver().openInputStream(apk).readAllBytes().length);
    }

    @Test
    public void aTapOnABottomItemDoesWhatItsKindDoes() throws Exception {
        MainActivity activity = start("<menu-items type='bottom'>" + item("document", "about.html", "")
                + item("link", "example.org", "") + item("image", "map.png", "") + "</menu-items>");
        // Bottom items are views in the home fragment with ids from 5000 in config order, so 5001
        // is the link item.
        View home = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        home.findViewById(5001).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://example.org", link.getAction() + " " + link.getDataString());
    }
}
