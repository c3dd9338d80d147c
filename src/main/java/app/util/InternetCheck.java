package app.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks on a background thread that a server can be reached and reports the result on the main
 * thread. The server is named by the system properties "internet-check.host" and
 * "internet-check.port" (defaults: www.google.com, 443).
 */
public class InternetCheck {
    public interface Listener {
        void onResult(boolean connected);
    }

    private static final int TIMEOUT_MS = 1500;

    public InternetCheck(final Listener listener) {
        final String host = System.getProperty("internet-check.host", "www.google.com");
        final int port = Integer.parseInt(System.getProperty("internet-check.port", "443"));
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean connected;
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
                connected = true;
            } catch (IOException e) {
                connected = false;
            }
            final boolean result = connected;
            handler.post(() -> listener.onResult(result));
        }).start();
    }
}
