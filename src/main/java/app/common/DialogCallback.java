package app.common;

/**
 * Called when the user confirms a message dialog (its OK button).
 */
public interface DialogCallback {
    void onConfirmed();
}
