package app.audio.ui;

import app.base.BaseNavigationActivity;
import app.base.MainApplication;

import app.common.DialogCallback;
import app.callbacks.DialogHandle;

import app.util.ViewUtils;

import app.session.SessionHolder;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

import app.base.ThemeHelper;

import app.common.Translator;

/**
 * Dialog base class; it keeps the host activity from onAttach and clears it in onDetach.
 */
public abstract class AudioDialogFragment extends DialogFragment {
    private boolean keepOpen = false;
    private Activity hostActivity = null;
    private SessionHolder session = null;

    protected DialogHandle createDialog(int id) {
        MainApplication app = getApp();
        return app.createAdapter(getActivity(), id);
    }

    protected void openDialog(String title, String message, DialogCallback callback) {
        BaseNavigationActivity host = getHostActivity();
        if (host != null) {
            host.showDialogMessage(title, message, callback, false);
        }
    }

    /**
     * Returns the hosting navigation activity, cast to the common base.
     */
    protected BaseNavigationActivity getHostActivity() {
        return (BaseNavigationActivity) getActivity();
    }

    /**
     * Returns the shared theme helper instance. Defaults to the singleton implementation.
     */
    protected ThemeHelper getTypefaceHelper() {
        return ThemeHelper.INSTANCE;
    }

    protected String translate(String key) {
        return Translator.INSTANCE.translate(key);
    }

    protected int dpToPx(int dp) {
        // Uses the activity stored at attach time, which is null after onDetach.
        return ViewUtils.dpToPx(hostActivity, dp);
    }

    /**
     * Returns the hosting activity's application casted to {@link MainApplication}.
     */
    protected MainApplication getApp() {
        // Returns null while detached, because hostActivity is only set between onAttach and
        // onDetach.
        MainApplication app = null;
        Context activity = hostActivity;
        if (activity != null) {
            app = (MainApplication) activity.getApplicationContext();
        }
        return app;
    }

    /**
     * Returns the {@link SessionHolder} associated with this fragment, looking it up when necessary.
     */
    protected SessionHolder getSession() {
        // The session is cached after the first lookup and kept past detach; the first call needs
        // an attached host, because getApp is null otherwise.
        if (session == null) {
            session = getApp().getSession();
        }
        return session;
    }
    /**
     * Returns whether this dialog should be kept open.
     */
    public boolean isKeepOpen() {
        return keepOpen;
    }

    /**
     * Sets whether this dialog should be kept open.
     */
    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }
}
