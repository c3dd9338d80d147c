/*
 * Sets or changes the stored PIN through one form whose save button checks the inputs in order:
 * first the current PIN (change mode only), then the new PIN's length and repetition. On success
 * it stores the PIN, tells the activity to lock if the activity implements Listener, and pops the
 * back stack. There is no listener field; the activity itself is the listener.
 */
package app.audio.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sets (mode 1) or changes (mode 2) the PIN that locks the app, kept as "pin-code" in the
 * preferences; a change asks for the current PIN first. Once a PIN is saved the listener is asked
 * to lock the app.
 */
public class PinEntryFragment extends AudioFragment {
    public interface Listener {
        void onLockRequested();
    }

    public static PinEntryFragment newInstance(int mode) {
        PinEntryFragment fragment = new PinEntryFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    private EditText pinField(String hint) {
        EditText field = new EditText(getActivity());
        // Digits only, shown masked as a password.
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        field.setHint(translate(hint));
        return field;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean change = getArguments().getInt("mode") == 2;
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(16);
        layout.setPadding(padding, padding, padding, padding);
        // Always created but only added and checked in change mode; any mode other than 2 is a
        // first set.
        EditText oldPin = pinField("PIN_Current");
        if (change) {
            layout.addView(oldPin);
        }
        EditText newPin = pinField("PIN_New");
        EditText repeatPin = pinField("PIN_Repeat");
        layout.addView(newPin);
        layout.addView(repeatPin);
        TextView errorView = new TextView(getActivity());
        layout.addView(errorView);
        Button saveButton = new Button(getActivity());
        saveButton.setText(translate("PIN_Save"));
        saveButton.setOnClickListener(view -> {
            // With no PIN saved yet, the stored value is "".
            String stored = getPreferences().getString("pin-code", "");
            String pin = newPin.getText().toString();
            // With no stored PIN, an empty current-PIN field matches "" and passes this check.
            if (change && !stored.equals(oldPin.getText().toString())) {
                errorView.setText(translate("PIN_Wrong"));
            } else if (pin.length() < 4 || !pin.equals(repeatPin.getText().toString())) {
                errorView.setText(translate("PIN_Mismatch"));
            } else {
                getPreferences().edit().putString("pin-code", pin).apply();
                // An activity that does not implement Listener still gets the PIN saved, but no
                // lock is requested.
                if (getActivity() instanceof Listener) {
                    ((Listener) getActivity()).onLockRequested();
                }
                // Leaves the form by returning to the previous back-stack entry.
                getFragmentManager().popBackStack();
            }
        });
        layout.addView(saveButton);
        return layout;
    }
}
