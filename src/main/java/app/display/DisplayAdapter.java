package app.display;

import android.content.Context;

import app.callbacks.DialogHandle;

/**
 * The view that shows formatted content, as made by MainApplication.createAdapter(). It is a
 * DialogHandle (and so a reader web view): one role under three names.
 */
public class DisplayAdapter extends DialogHandle {
    /**
     * The context is handed unchanged to the DialogHandle constructor.
     */
    public DisplayAdapter(Context context) {
        super(context);
    }
}
