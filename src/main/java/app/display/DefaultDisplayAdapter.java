package app.display;

import android.content.Context;

/**
 * The display adapter the app makes when no other is asked for.
 */
public class DefaultDisplayAdapter extends DisplayAdapter {
    /**
     * Adds nothing to DisplayAdapter; the context goes straight to its constructor.
     */
    public DefaultDisplayAdapter(Context context) {
        super(context);
    }
}
