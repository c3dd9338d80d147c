package app.audio.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the access code of this device: it shows the device id (which the code is made from)
 * and takes the code; a valid code is handed to the listener, a wrong one leaves the dialog open.
 */
public class AccessCodeFragment extends AudioDialogFragment {
    public interface Listener {
        String getDeviceId();
        void onCodeEntered(String code);
        boolean isCodeValid(String code);
        void onCancelled();
    }

    private Listener listener;

    /**
     * The height goes into the arguments, which are kept when the system re-creates the fragment.
     */
    public static AccessCodeFragment newInstance(int statusBarHeight) {
        AccessCodeFragment fragment = new AccessCodeFragment();
        Bundle args = new Bundle();
        args.putInt("status-bar-height", statusBarHeight);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout body = new LinearLayout(getActivity());
        body.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(20);
        body.setPadding(padding, padding, padding, 0);
        TextView deviceView = new TextView(getActivity());
        // The listener must be set before the dialog is created, because it is read here and in
        // every button handler.
        deviceView.setText(translate("Access_Device_Id") + " " + listener.getDeviceId());
        body.addView(deviceView);
        EditText codeField = new EditText(getActivity());
        // Only digits can be typed.
        codeField.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeField.setHint(translate("Access_Code"));
        body.addView(codeField);
        TextView errorView = new TextView(getActivity());
        body.addView(errorView);

        // A null positive handler leaves the button to be wired in the show listener.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(body)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancelled())
                .create();
        // The OK button is wired after showing, so a wrong code does not close the dialog.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // Surrounding spaces are dropped before the check.
            String code = codeField.getText().toString().trim();
            if (listener.isCodeValid(code)) {
                // The dialog is dismissed before the listener is told, so the listener can show
                // the next screen at once.
                dismiss();
                listener.onCodeEntered(code);
            } else {
                errorView.setText(translate("Access_Code_Invalid"));
            }
        }));
        // Back and touches outside do not close it.
        setCancelable(false);
        return dialog;
    }
}
