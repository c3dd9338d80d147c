package app.audio.ui;

/**
 * The default handling of the {@link MessageListener} callbacks a listener does not handle itself.
 */
public final class MessageListenerDefaults {
    /**
     * Not instantiable; it holds only static defaults.
     */
    private MessageListenerDefaults() { }

    /** A check box change that the listener does not handle changes nothing. */
    public static void onItemChecked(MessageListener listener, MessageFragment fragment, int index, boolean checked) {
    }
}
