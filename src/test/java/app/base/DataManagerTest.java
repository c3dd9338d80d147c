/*
 * Exercises the data manager made by the application: its internet check and its list of shipped
 * assets. The check reports through a callback that writes into the one-slot answer array. For the
 * no-permission and no-network cases the answer is read right after the call. When a network is
 * present, the answer comes back later and is picked up by idling the main looper.
 */
package app.base;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    /**
     * A one-element array, because a lambda cannot assign a local variable; null means no answer
     * has arrived yet.
     */
    private final Boolean[] answer = new Boolean[1];

    @Test
    public void internetCheckIsFalseWithoutPermissionOrNetworkAndTrueWhenTheServerAnswers() throws Exception {
        DataManager data = app.createDataManager();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        data.checkInternet(app, connected -> answer[0] = connected);
        // Without the network-state permission, the answer is already set when checkInternet
        // returns.
        assertEquals(false, answer[0]);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network is the no-network case; the current info is saved so it can be
        // restored below.
        shadowOf(manager).setActiveNetworkInfo(null);
        answer[0] = null;
        data.checkInternet(app, connected -> answer[0] = connected);
        assertEquals(false, answer[0]);

        // With a network, the check's answer: a server on this machine stands for the outside one.
        shadowOf(manager).setActiveNetworkInfo(network);
        // Port 0 lets the system choose a free port, which getLocalPort then reads back for the
        // port property.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("internet-check.host", "127.0.0.1");
            System.setProperty("internet-check.port", String.valueOf(server.getLocalPort()));
            answer[0] = null;
            data.checkInternet(app, connected -> answer[0] = connected);
            // The answer arrives asynchronously, so this polls up to 300 times at 10 ms, about 3
            // seconds in all, idling the main looper each time so that a callback posted there can
            // run.
            for (int i = 0; i < 300 && answer[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(true, answer[0]);
        } finally {
            // Clearing both properties in finally keeps this host and port from reaching later
            // tests, even when the assert fails.
            System.clearProperty("internet-check.host");
            System.clearProperty("internet-check.port");
        }
    }

    @Test
    public void assetListHoldsTheShippedAssets() {
        assertTrue(app.createDataManager().listAssets().containsAll(Arrays.asList("appdef.xml", "dictionary.lift")));
    }
}
