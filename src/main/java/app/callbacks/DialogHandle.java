package app.callbacks;

import android.content.Context;

import widget.ReaderWebView;

/**
 * The view a fragment gets from createDialog(): the app's display adapter (see
 * app.display.DisplayAdapter), a reader web view. It is declared as a ReaderWebView so that
 * fragments can use it as one; DisplayAdapter and DefaultDisplayAdapter extend it, which makes
 * ReaderWebView, DialogHandle and DisplayAdapter one role.
 */
public class DialogHandle extends ReaderWebView {
    /**
     * There is only a context constructor, so this view can be built in code but not inflated from
     * an XML layout.
     */
    public DialogHandle(Context context) {
        super(context);
    }
}
