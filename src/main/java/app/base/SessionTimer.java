package app.base;

import android.os.SystemClock;

/**
 * Times the use of the app by an activity: it runs from its creation until stop().
 */
public class SessionTimer {
    private final long startTime;
    /**
     * The duration is -1 until stop() is called.
     */
    private long duration = -1;

    public SessionTimer() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        // Only the first stop() counts; later calls keep that duration.
        if (duration < 0) {
            duration = SystemClock.elapsedRealtime() - startTime;
        }
    }
}
