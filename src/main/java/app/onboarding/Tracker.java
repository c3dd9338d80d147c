package app.onboarding;

import android.app.Activity;
import android.content.Intent;

import app.base.MainApplication;
import app.session.SessionHolder;

/**
 * The onboarding tour. attach() ties it to the activity and session it runs for; show() opens the
 * app's intro screen (the manifest activity whose name contains "Intro"), if the app has one and
 * has not shown it before. The window insets the screens report are kept so the tour can keep
 * clear of the system bars.
 */
public class Tracker {
    private Activity activity;
    private SessionHolder session;
    private int insetLeft;
    private int insetRight;
    private int insetBottom;

    public void attach(Activity activity, SessionHolder session) {
        this.activity = activity;
        this.session = session;
    }

    public void show() {
        // show() before attach() does nothing.
        if (activity == null || session == null) {
            return;
        }
        // The application object must be a MainApplication; any other application class throws
        // ClassCastException here.
        MainApplication app = (MainApplication) activity.getApplicationContext();
        Class introClass = app.findActivityClass("Intro");
        // The tour is shown once: the preferences remember that it was.
        if (introClass != null && !app.getPreferences().getBoolean("onboarding-shown", false)) {
            // The flag is written before the intro is started, so a start that fails still counts
            // as shown.
            app.getPreferences().edit().putBoolean("onboarding-shown", true).apply();
            Intent intent = new Intent(activity, introClass);
            // These are the insets of the last setInsets() call, or 0 if it was never called.
            intent.putExtra("inset-left", insetLeft);
            intent.putExtra("inset-right", insetRight);
            intent.putExtra("inset-bottom", insetBottom);
            activity.startActivity(intent);
        }
    }

    public void setInsets(int left, int right, int bottom) {
        insetLeft = left;
        insetRight = right;
        insetBottom = bottom;
    }
}
