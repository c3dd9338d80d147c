package app.audio.ui;

import java.util.EnumSet;

import app.catalog.DialogAction;
import app.catalog.ProgressMode;

/**
 * What a {@link MessageFragment} shows: title, message, buttons, an optional check box and an
 * optional progress bar, and the listener told of the answer.
 */
public class MessageParams {
    private final String title;
    private final String message;
    /**
     * A dialog shows an OK button unless other buttons are set.
     */
    private EnumSet<DialogAction> buttons = EnumSet.of(DialogAction.OK);
    private MessageListener listener = null;
    private ProgressMode progressMode = ProgressMode.NONE;
    private String checkboxLabel = null;

    public MessageParams(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        // A null or empty title means the dialog is shown without a title.
        return title != null && !title.isEmpty();
    }

    public String getMessage() {
        // A null message is shown as empty text.
        return message != null ? message : "";
    }

    public EnumSet<DialogAction> getButtons() {
        return buttons;
    }

    /**
     * The set is kept as given, not copied.
     */
    public void setButtons(EnumSet<DialogAction> buttons) {
        this.buttons = buttons;
    }

    public MessageListener getListener() {
        return listener;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public ProgressMode getProgressMode() {
        return progressMode;
    }

    public void setProgressMode(ProgressMode progressMode) {
        this.progressMode = progressMode;
    }

    public String getCheckboxLabel() {
        return checkboxLabel;
    }

    public void setCheckboxLabel(String checkboxLabel) {
        this.checkboxLabel = checkboxLabel;
    }

    /** Plain messages are written to the log; progress dialogs are not. */
    public boolean isLoggable() {
        // A null mode counts as none, as it does in MessageFragment, which then adds no bar.
        return progressMode == null || progressMode == ProgressMode.NONE;
    }
}
