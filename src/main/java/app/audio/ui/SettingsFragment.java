package app.audio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.common.ExitListener;
import app.settings.PreferenceSetting;
import app.settings.Setting;

/**
 * The settings screen: the session's settings, each with its current value; a tap opens the
 * setting's dialog, and the row shows the new value when the host reports the change.
 */
public class SettingsFragment extends AudioFragment implements ExitListener {
    private ArrayAdapter<String> adapter;
    private List<Setting> settings;

    private String describe(Setting setting) {
        Object stored = setting instanceof PreferenceSetting
                ? ((PreferenceSetting) setting).getValue() : getPreferences().getAll().get(setting.getKey());
        String value = stored != null ? stored.toString() : "";
        return translate(setting.getKey()) + (value.isEmpty() ? "" : ": " + value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        settings = new ArrayList<>(getSession().getSettingsList());
        List<String> rows = new ArrayList<>();
        for (Setting setting : settings) {
            rows.add(describe(setting));
        }
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                getHostActivity().openSettingsList(settings.get(position), this));
        return list;
    }

    public void updateSetting(Setting setting) {
        int position = settings != null ? settings.indexOf(setting) : -1;
        if (position >= 0) {
            adapter.remove(adapter.getItem(position));
            adapter.insert(describe(setting), position);
        }
    }

    @Override
    public void onExitRequested() {
    }
}
