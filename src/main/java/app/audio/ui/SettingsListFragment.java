/*
 * Shows a dialog for one setting of the session's settings list and writes the chosen value back.
 * getChoices picks the dialog's form: a single-choice list when it returns values, otherwise a
 * one-line text field. Either path ends in saveValue, which stores the value first, then tells the
 * host activity, then the listener. The setting is looked up again by its argument index each time
 * it is needed, so that index must still point to the same place in the list.
 */
package app.audio.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.catalog.AudioDownloadMode;
import app.catalog.TextDirection;
import app.catalog.TransferMode;
import app.common.ExitListener;
import app.language.Language;
import app.navigation.NavigationMenu;
import app.settings.PreferenceSetting;
import app.settings.Setting;

/**
 * Edits the value of one setting of the session's settings list (chosen by its place in the
 * list): a choice from its values, or any text; the value is kept in the app's preferences under
 * the setting's key. Saving tells the
 * host that the setting changed, then the listener that the dialog is done.
 */
public class SettingsListFragment extends AudioDialogFragment {
    /**
     * Told when a value has been saved. It may stay null, and then saving only stores the value
     * and notifies the host.
     */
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
        return getSession().getSettingsList().get(getArguments().getInt("setting-index"));
    }

    /**
     * An absent value comes back as an empty string, which the choice list matches to no item and
     * the text field shows as blank.
     */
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
            // A check box stores a flag, so the text value is parsed: only "true" (in any letter
            // case) checks it, and every other string, the empty one included, unchecks it.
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

    /** The values a setting is chosen from (a check box: true or false), or null for any text. */
    protected String[] getChoices(Setting setting) {
        List<String> choices = new ArrayList<>();
        // The check-box test comes first, so a check box is offered true and false whatever its
        // key.
        if (setting instanceof PreferenceSetting && ((PreferenceSetting) setting).getType() == PreferenceSetting.Type.CHECKBOX) {
            choices.add("true");
            choices.add("false");
        } else if (setting.getKey().equals("interface-language")) {
            // With no interface languages configured this adds nothing, and the setting falls back
            // to free text.
            for (Language language : getSession().getConfig().getInterfaceLanguages()) {
                choices.add(language.getCode());
            }
        } else if (setting.getKey().equals("app-layout-direction")) {
            for (TextDirection direction : TextDirection.values()) {
                choices.add(direction.getValue());
            }
        } else if (setting.getKey().equals("audio-auto-download")) {
            for (AudioDownloadMode mode : AudioDownloadMode.values()) {
                choices.add(mode.getValue());
            }
        } else if (setting.getKey().equals("audio-access-method")) {
            for (TransferMode mode : TransferMode.values()) {
                choices.add(mode.getValue());
            }
        }
        // An empty list becomes null, which onCreateDialog takes as the cue to show a text field
        // instead.
        return choices.isEmpty() ? null : choices.toArray(new String[0]);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Setting setting = getSetting();
        String[] choices = getChoices(setting);
        String title = SettingsFragment.label(setting.getKey(), translate(setting.getKey()));
        if (choices != null) {
            String[] labels = new String[choices.length];
            for (int i = 0; i < choices.length; i++) {
                // Each value is labelled through the "key=value" table. For example,
                // "app-layout-direction=rtl" gets its UI string, while a value with no entry, such
                // as a language code, shows as itself.
                labels[i] = SettingsFragment.label(setting.getKey() + "=" + choices[i], choices[i]);
            }
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setSingleChoiceItems(labels, Arrays.asList(choices).indexOf(getValue(setting)), (dialog, which) -> {
                        saveValue(setting, choices[which]);
                        dialog.dismiss();
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
        EditText valueField = new EditText(getActivity());
        valueField.setSingleLine();
        // The field starts with the stored text, so OK without edits saves the same value again
        // and still notifies the host and the listener.
        valueField.setText(getValue(setting));
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(valueField)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> saveValue(setting, valueField.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
