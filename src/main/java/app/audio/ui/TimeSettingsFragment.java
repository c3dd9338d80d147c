/*
 * Replaces the parent's choice or text dialog with a 24-hour time picker, reading and saving
 * through the parent's getValue and saveValue.
 */
package app.audio.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import app.settings.Setting;

/**
 * Sets a time setting (for example a reminder) with a time picker; the value is kept as "HH:mm".
 */
public class TimeSettingsFragment extends SettingsListFragment {
    public static TimeSettingsFragment newInstance(int index) {
        TimeSettingsFragment fragment = new TimeSettingsFragment();
        Bundle args = new Bundle();
        args.putInt("setting-index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Setting setting = getSetting();
        // An empty value starts at 08:00. A value without exactly one colon, such as "7", also
        // starts at 8:00, because both parts fall back.
        String value = getValue(setting).isEmpty() ? "08:00" : getValue(setting);
        String[] parts = value.split(":");
        int hour = parts.length == 2 ? Integer.parseInt(parts[0]) : 8;
        int minute = parts.length == 2 ? Integer.parseInt(parts[1]) : 0;
        // The picked time is zero-padded, so 7 h 5 min saves as "07:05".
        return new TimePickerDialog(getActivity(),
                (picker, h, m) -> saveValue(setting, String.format("%02d:%02d", h, m)), hour, minute, true);
    }
}
