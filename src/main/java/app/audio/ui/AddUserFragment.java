/*
 * The screen number in the arguments chooses the hints, labels and button behaviour, and
 * isRegistration is checked again on every click. OK ignores a blank id, then either stores it
 * (registration) or shows the listener's computed code (admin), and then calls onAdded. Cancel
 * records the skip date only on registration, and then calls onCancelled on both screens.
 */
package app.audio.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Two screens with one form. Screen 22 (admin): a device id is typed and its access code shown,
 * to be given to that device's user. Screen 24 (registration): the user registers an id, kept as
 * "registered-user-id" in the preferences, or skips, which records "registration-skip-date".
 */
public class AddUserFragment extends AudioFragment {
    public interface Listener {
        void onAdded();
        String computeCode(String deviceId);
        void onCancelled();
    }

    private Listener listener;

    public static AddUserFragment newInstance(int screen) {
        AddUserFragment fragment = new AddUserFragment();
        Bundle args = new Bundle();
        args.putInt("screen", screen);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private boolean isRegistration() {
        // Any screen number other than 24 behaves as the admin screen.
        return getArguments().getInt("screen") == 24;
    }

    @Override
    public int getScreenId() {
        return getArguments().getInt("screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(16);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        // A clickable root takes the taps on its empty areas, so they do not reach views behind
        // the form.
        layout.setClickable(true);

        EditText idField = new EditText(getActivity());
        idField.setSingleLine();
        idField.setHint(translate(isRegistration() ? "Register_User_Id" : "Users_Device_Id"));
        layout.addView(idField);
        TextView codeView = new TextView(getActivity());
        layout.addView(codeView);

        Button okButton = new Button(getActivity());
        okButton.setText(translate(isRegistration() ? "Register" : "Users_Add"));
        okButton.setOnClickListener(view -> {
            String id = idField.getText().toString().trim();
            // A blank or whitespace-only id does nothing, and the listener is not called.
            if (id.isEmpty()) {
                return;
            }
            if (isRegistration()) {
                // apply() writes the preference in the background, and onAdded is called without
                // waiting for it.
                getPreferences().edit().putString("registered-user-id", id).apply();
            } else {
                // The code is shown here and onAdded follows at once, so the listener decides
                // whether the screen stays visible.
                codeView.setText(listener.computeCode(id));
            }
            listener.onAdded();
        });
        layout.addView(okButton);

        Button cancelButton = new Button(getActivity());
        cancelButton.setText(translate(isRegistration() ? "Register_Skip" : "Cancel"));
        cancelButton.setOnClickListener(view -> {
            if (isRegistration()) {
                SharedPreferences.Editor editor = getPreferences().edit();
                // The date uses a four-digit year, month and day joined by dashes.
                editor.putString("registration-skip-date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                editor.apply();
            }
            listener.onCancelled();
        });
        layout.addView(cancelButton);
        return layout;
    }
}
