package app.common;

/**
 * Told when a screen or dialog asks to close.
 */
public interface ExitListener {
    void onExitRequested();
}
