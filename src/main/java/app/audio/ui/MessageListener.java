package app.audio.ui;

import app.catalog.DialogAction;

/**
 * Told of the user's answer in a {@link MessageFragment}: the button pressed, and the check box
 * ticked or cleared (by default nothing happens then).
 */
public interface MessageListener {
    void onMessageButton(MessageFragment fragment, DialogAction action);

    /**
     * The default hands off to MessageListenerDefaults, which ignores the change.
     */
    default void onItemChecked(MessageFragment fragment, int index, boolean checked) {
        MessageListenerDefaults.onItemChecked(this, fragment, index, checked);
    }
}
