/*
 * Builds the message dialog from the MessageParams given to newInstance. The params are kept only
 * in a field, not in the arguments, so a dialog recreated by the system has none and is dismissed.
 * Buttons and the check box forward to the params' listener, read at the moment of the click.
 * setProgress moves the bar only after onCreateDialog has made one.
 */
package app.audio.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.catalog.DialogAction;
import app.catalog.ProgressMode;

/**
 * The app's message dialog: title, message, the buttons of its {@link MessageParams}, and
 * optionally a check box and a progress bar ({@link #setProgress} moves a determinate one).
 */
public class MessageFragment extends AudioDialogFragment {
    private MessageParams params;
    /**
     * Stays null before onCreateDialog, and when the progress mode asks for no bar, so setProgress
     * then does nothing.
     */
    private ProgressBar progressBar;

    public static MessageFragment newInstance(MessageParams params) {
        MessageFragment fragment = new MessageFragment();
        fragment.params = params;
        return fragment;
    }

    public MessageParams getParams() {
        return params;
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * The labels are fixed English text, and every action not listed reads "Sign out".
     */
    private static String labelOf(DialogAction action) {
        switch (action) {
            case OK: return "OK";
            case CANCEL: return "Cancel";
            case YES: return "Yes";
            case NO: return "No";
            case NO_THANKS: return "No, thanks";
            case CLOSE: return "Close";
            case DELETE: return "Delete";
            default: return "Sign out";
        }
    }

    private void onButton(DialogAction action) {
        // The listener is read at click time, so one set on the params after the dialog is built
        // is still told; with none, the click only closes the dialog.
        MessageListener listener = params.getListener();
        if (listener != null) {
            listener.onMessageButton(this, action);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (params == null) {
            // Made again by the system without its parameters: closed at once.
            dismissAllowingStateLoss();
            // Empty placeholder params let the rest of the build run without null checks while the
            // dismissal goes ahead.
            params = new MessageParams("", "");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (params.hasTitle()) {
            builder.setTitle(params.getTitle());
        }

        LinearLayout body = new LinearLayout(getActivity());
        body.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(20);
        body.setPadding(padding, padding / 2, padding, 0);
        TextView messageView = new TextView(getActivity());
        messageView.setText(params.getMessage());
        body.addView(messageView);

        ProgressMode mode = params.getProgressMode();
        if (mode == ProgressMode.DETERMINATE || mode == ProgressMode.INDETERMINATE) {
            progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(mode == ProgressMode.INDETERMINATE);
            // The maximum is 100, so setProgress takes a percentage from 0 to 100.
            progressBar.setMax(100);
            body.addView(progressBar);
        }
        if (params.getCheckboxLabel() != null) {
            CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setText(params.getCheckboxLabel());
            checkBox.setOnCheckedChangeListener((view, checked) -> {
                MessageListener listener = params.getListener();
                if (listener != null) {
                    // There is only one check box, so the index is always 0.
                    listener.onItemChecked(this, 0, checked);
                }
            });
            body.addView(checkBox);
        }
        builder.setView(body);

        // Affirmative answers take the positive button, refusals the negative one, others the
        // neutral one.
        for (DialogAction action : params.getButtons()) {
            DialogInterface.OnClickListener click = (dialog, which) -> onButton(action);
            switch (action) {
                case OK: case YES: case CLOSE:
                    // An AlertDialog keeps one button per slot, so when two actions share a slot,
                    // the later one in the EnumSet's enum order replaces the earlier.
                    builder.setPositiveButton(labelOf(action), click);
                    break;
                case NO: case CANCEL: case NO_THANKS:
                    builder.setNegativeButton(labelOf(action), click);
                    break;
                default:
                    builder.setNeutralButton(labelOf(action), click);
            }
        }
        // When isKeepOpen is true, back and outside taps do not cancel the dialog; only its
        // buttons close it.
        setCancelable(!isKeepOpen());
        return builder.create();
    }
}
