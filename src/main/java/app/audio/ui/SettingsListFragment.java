package app.audio.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import app.common.ExitListener;
import app.navigation.NavigationMenu;
import app.settings.PreferenceSetting;
import app.settings.Setting;

/**
 * Edits the value of one setting of the session's settings list (chosen by its place in the
 * list); the value is kept in the app's preferences under the setting's key. Saving tells the
 * host that the setting changed, then the listener that the dialog is done.
 */
public class SettingsListFragment extends AudioDialogFragment {
    private ExitListener listener;

    public static SettingsListFragment newInstance(int index) {
        SettingsListFragment fragment = new SettingsListFragment();
        Bundle args = new Bundle();
        args.putInt("setting-index", index);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    protected Setting getSetting() {
        return (Setting) getSession().getSettingsList().get(getArguments().getInt("setting-index"));
    }

    protected String getValue(Setting setting) {
        if (setting instanceof PreferenceSetting) {
            String value = ((PreferenceSetting) setting).getValue();
            return value != null ? value : "";
        }
        Object value = getApp().getPreferences().getAll().get(setting.getKey());
        return value != null ? value.toString() : "";
    }

    protected void saveValue(Setting setting, String value) {
        if (setting instanceof PreferenceSetting) {
            // Stored and applied by the data manager, like every preference.
            PreferenceSetting preference = (PreferenceSetting) setting;
            if (preference.getType() == PreferenceSetting.Type.CHECKBOX) {
                preference.setChecked(Boolean.parseBoolean(value));
            } else {
                preference.setValue(value);
            }
            getApp().createDataManager().savePreference(preference);
        } else {
            getApp().getPreferences().edit().putString(setting.getKey(), value).apply();
        }
        if (getActivity() instanceof NavigationMenu.Listener) {
            ((NavigationMenu.Listener) getActivity()).onSettingChanged(setting);
        }
        if (listener != null) {
            listener.onExitRequested();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Setting setting = getSetting();
        EditText valueField = new EditText(getActivity());
        valueField.setSingleLine();
        valueField.setText(getValue(setting));
        return new AlertDialog.Builder(getActivity())
                .setTitle(translate(setting.getKey()))
                .setView(valueField)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> saveValue(setting, valueField.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
