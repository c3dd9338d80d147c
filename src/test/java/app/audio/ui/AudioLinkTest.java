/*
 * Drives the real main activity under Robolectric to check how an entry's audio link is served:
 * played from the assets, from a configured folder, or fetched from a download source. Each test
 * first merges extra config XML into the application's lexicon through config. Then
 * tapAudioLinkOfPaka builds the activity, clicks the headword and hands the page's A-link to the
 * web view client as a followed link. A loopback HTTP server started in setUp answers every
 * request under /files/ with the shipped wav bytes, which gives the download source a reachable
 * address. settle pumps the main looper until a condition holds; the last test checks a configured
 * bottom navigation bar instead.
 */
package app.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.catalog.AudioDownloadMode;
import app.lexicon.ui.ReaderFragment;
import androidx.viewpager.widget.ViewPager;
import lexicon.config.ConfigHandlerFactory;
import main.MainActivity;
import main.MainApplication;
import widget.ReaderWebView;

/**
 * Jobs 10 and 11: the entry "paka" of the shipped dictionary has a pronunciation with audio; its
 * A-file link in the viewer plays the sound, from the assets or (with a config written here) from
 * a download source whose address is a server started on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioLinkTest {
    /**
     * The lexicon, its config, the preferences and the player are all read from this application
     * object, so config changes made here before the activity is built are what the activity sees.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Every data source gets a duration of 500 ms and a preparation delay of 0, so the shadow
        // player has media info for whatever path the app hands it and can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        byte[] wav = Files.readAllBytes(Paths.get("src/main/assets/audio/paka.wav"));
        // Port 0 lets the system pick a free port; serverUrl reads the real port back from the
        // server, so tests never hard-code one.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A context path matches every request path that begins with it, so "/files/paka.wav" or
        // any other file name gets the same wav bytes.
        server.createContext("/files/", exchange -> {
            // The declared length equals the byte count written next, so the response body is
            // complete when the exchange closes.
            exchange.sendResponseHeaders(200, wav.length);
            exchange.getResponseBody().write(wav);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port before the next test's setUp creates a new server.
        server.stop(0);
    }

    /** The server's address, as the config's download source names it. */
    private String serverUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostName() + ":" + server.getAddress().getPort() + "/files/";
    }

    /** Reads more config into the app's config, as the app reads its own, before the screen starts. */
    private void config(String xml) throws Exception {
        // Clearing only when the fragment declares an audio source makes that source the only one,
        // dropping the sources from the shipped config; fragments without one just add to the
        // existing config.
        if (xml.contains("audio-source")) {
            app.getLexicon().getConfig().getAudioSources().clear();
        }
        ConfigHandlerFactory factory = new ConfigHandlerFactory();
        factory.setConfig(app.getLexicon());
        // Wrapping the fragment in an app-definition root makes it a complete document for the
        // parser, which writes into the same lexicon the application uses.
        factory.parse(new ByteArrayInputStream(("<app-definition>" + xml + "</app-definition>").getBytes("UTF-8")));
    }

    /**
     * The mode becomes the value of the audio-download-mode feature; the tests pass "automatic" or
     * "always-prompt", and the download source always points at this test's server.
     */
    private String downloadConfig(String mode) {
        return "<features type='main'><feature name='audio-download-mode' value='" + mode + "'/></features>"
                + "<audio-source type='download'><address>" + serverUrl() + "</address></audio-source>";
    }

    /**
     * Depth-first, pre-order search returning the first match, or null if none; the loop condition
     * checks for a ViewGroup, so leaf views skip the loop.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void settle(BooleanSupplier done) throws InterruptedException {
        // At most 150 rounds with a 100 ms sleep, about 15 seconds; the sleep gives the HTTP
        // server and background threads time to run between looper idles. A timeout does not fail
        // here; the asserts that follow do.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One more idle runs whatever the last round posted, even when the condition already held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app, opens "paka" from the home list and follows its audio link. */
    private void tapAudioLinkOfPaka() throws Exception {
        // setup() runs the activity through create, start, resume and visible, so the home list
        // exists before the search.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        // "paka" is the tenth headword.
        list.performItemClick(list.getAdapter().getView(9, null, list), 9, 9);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        // Asking the adapter for the current item returns the reader fragment shown on that page,
        // whose view holds the web view.
        View page = ((ReaderFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        ReaderWebView webView = find(page, ReaderWebView.class);
        // Captures the href value that begins with "A-" up to the closing single quote, in the
        // last HTML loaded with a base URL; the assertion fails if the page has no such link.
        Matcher link = Pattern.compile("href='(A-[^']+)'").matcher(shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertTrue(link.find());
        // The link is given with BASE_URL in front, as a relative href resolved against the page
        // base would arrive; followLink strips that prefix and decodes the rest before the
        // listener gets it.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ReaderWebView.BASE_URL + link.group(1));
    }

    private MessageFragment message() {
        return (MessageFragment) activity.getSupportFragmentManager().findFragmentByTag("Fragment-Message");
    }

    private ShadowDownloadManager downloads() {
        // Robolectric's download manager only records enqueued requests and fetches nothing, so
        // the tests count and inspect them here.
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private boolean playing() {
        // The player is null until something has been played, hence the null check before
        // isPlaying.
        return app.getPlayer() != null && app.getPlayer().isPlaying();
    }

    private ShadowDownloadManager.ShadowRequest awaitDownload() throws InterruptedException {
        settle(() -> downloads().getRequestCount() > 0);
        // The request is looked up by the download id the app stored in its config, not by
        // position, so it is the app's own current download.
        return Shadow.extract(downloads().getRequest(app.getLexicon().getConfig().getDownloadId()));
    }

    @Test
    public void assetLinkPlaysTheShippedSound() throws Exception {
        tapAudioLinkOfPaka();
        settle(this::playing);

        // An asset source is named by its path inside the assets folder.
        assertEquals("audio/paka.wav", app.getPlayer().getPath());
        assertTrue(playing());
    }

    @Test
    public void missingFileOfflineShowsConnectMessage() throws Exception {
        config(downloadConfig("automatic"));
        // With no active network info the device looks offline; the app must show the connect
        // message and enqueue nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapAudioLinkOfPaka();
        String connect = "To download audio files, please connect to the internet.";
        settle(() -> message() != null && connect.equals(message().getParams().getMessage()));

        assertEquals(connect, message().getParams().getMessage());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void folderSourceLinkPlaysTheFileInTheFolder() throws Exception {
        File folder = new File(app.getFilesDir(), "sounds");
        folder.mkdirs();
        // The shipped wav is copied into the app's files folder, whose absolute path the folder
        // source then names.
        Files.copy(Paths.get("src/main/assets/audio/paka.wav"), new File(folder, "paka.wav").toPath());
        config("<audio-source type='folder'><folder>" + folder + "</folder></audio-source>");
        tapAudioLinkOfPaka();
        settle(this::playing);

        assertEquals(new File(folder, "paka.wav").getPath(), app.getPlayer().getPath());
        assertTrue(playing());
    }

    @Test
    public void autoModeDownloadsToSourceFolderThenPlays() throws Exception {
        config(downloadConfig("automatic"));
        tapAudioLinkOfPaka();
        ShadowDownloadManager.ShadowRequest request = awaitDownload();

        // The download address is the source address with the file name appended.
        assertEquals(serverUrl() + "paka.wav", request.getUri().toString());
        File target = new File(app.getExternalFilesDir(null), "audio/d1/paka.wav");
        // The destination is compared as a URI path, the form the download request carries.
        assertEquals(target.toURI().getPath(), request.getDestination().getPath());
        // A message fragment with this title accompanies the enqueued download.
        assertEquals("Audio Download", message().getParams().getTitle());

        // What the system's download service does: fetch the file, then report it done.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, target.toPath());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        settle(this::playing);

        assertEquals(target.getPath(), app.getPlayer().getPath());
        assertTrue(playing());
    }

    @Test
    public void downloadShorterThanExpectedIsDeletedAndReported() throws Exception {
        config(downloadConfig("automatic"));
        tapAudioLinkOfPaka();
        ShadowDownloadManager.ShadowRequest request = awaitDownload();
        File target = new File(request.getDestination().getPath());
        // Ten zero bytes stand at the destination, far fewer than the wav holds; after success is
        // reported the app must delete the file, show the error and play nothing.
        Files.write(target.toPath(), new byte[10]);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        String error = "Download Error: Please check your internet connection.";
        settle(() -> message() != null && error.equals(message().getParams().getMessage()));

        assertEquals(error, message().getParams().getMessage());
        assertTrue(!target.exists() && app.getPlayer() == null);
    }

    @Test
    public void promptSavesTheAutoChoice() throws Exception {
        config(downloadConfig("always-prompt"));
        tapAudioLinkOfPaka();
        // The prompt is recognised by its checkbox label, which the other messages here do not
        // set.
        settle(() -> message() != null && message().getParams().getCheckboxLabel() != null);

        AlertDialog dialog = (AlertDialog) message().getDialog();
        // Ticking the checkbox and then pressing the negative button must still store the
        // automatic choice, while no download starts for this tap.
        find(dialog.getWindow().getDecorView(), CheckBox.class).performClick();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("automatic", app.getPreferences().getString("audio-auto-download", ""));
        assertEquals(AudioDownloadMode.AUTOMATIC, app.getLexicon().getConfig().getAutoDownloadMode());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void bottomBarShowsTheConfiguredItems() throws Exception {
        config("<menu-items type='bottom'>"
                + "<menu-item type='link'><title><translation lang='en'>Words</translation></title></menu-item>"
                + "<menu-item type='link'><title><translation lang='en'>Web</translation></title></menu-item>"
                + "</menu-items>");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        BottomNavigationView bar = find(activity.getWindow().getDecorView(), BottomNavigationView.class);
        assertNotNull(bar);
        Menu items = bar.getMenu();
        // Both configured items appear, in config order.
        assertEquals(2, items.size());
        assertEquals("Words", items.getItem(0).getTitle().toString());
        assertEquals("Web", items.getItem(1).getTitle().toString());
    }
}
