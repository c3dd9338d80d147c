package app.audio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.common.ExitListener;
import app.common.Translator;
import app.settings.PreferenceSetting;
import app.settings.Setting;

/**
 * The settings screen: under its title and category, the session's settings, each labelled with
 * its current value; a tap opens the setting's dialog, and the row shows the new value when the
 * host reports the change.
 */
public class SettingsFragment extends AudioFragment implements ExitListener {
    private ArrayAdapter<String> adapter;
    private List<Setting> settings;

    /** The UI strings that label the settings, and the values that have one ("key=value"). */
    private static final Map<String, String> LABELS = Map.of(
            "interface-language", "Settings_Interface_Language",
            "app-layout-direction", "Settings_Layout_Direction",
            "app-layout-direction=ltr", "Settings_Layout_Direction_LTR",
            "app-layout-direction=rtl", "Settings_Layout_Direction_RTL",
            "app-layout-direction=interface-language", "Settings_Layout_Direction_Interface_Language",
            "app-layout-direction=text", "Settings_Layout_Direction_Text",
            "keep-screen-on", "Settings_Keep_Screen_On",
            "share-usage-data", "Settings_Share_Usage_Data");

    /** The label of a setting or of a value ("key=value"); one with no UI string shows as given. */
    static String label(String key, String otherwise) {
        return LABELS.containsKey(key) ? Translator.INSTANCE.translate(LABELS.get(key)) : otherwise;
    }

    /**
     * A stored value shows after the label as "label: value", using the value's UI string if it
     * has one. A missing or empty value shows the label alone.
     */
    private String describe(Setting setting) {
        Object stored = setting instanceof PreferenceSetting
                ? ((PreferenceSetting) setting).getValue() : getPreferences().getAll().get(setting.getKey());
        String value = stored != null ? stored.toString() : "";
        return label(setting.getKey(), translate(setting.getKey()))
                + (value.isEmpty() ? "" : ": " + label(setting.getKey() + "=" + value, value));
    }

    private TextView header(String key) {
        TextView header = new TextView(getActivity());
        header.setText(translate(key));
        header.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8));
        return header;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        // This is a copy taken when the view is made, so click positions and updateSetting's
        // indexOf refer to the same order as the rows.
        settings = new ArrayList<>(getSession().getSettingsList());
        List<String> rows = new ArrayList<>();
        for (Setting setting : settings) {
            rows.add(describe(setting));
        }
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        // Both headers are added as non-selectable, but they still count in click positions. For
        // example, the first setting is at position 2, hence the subtraction below.
        list.addHeaderView(header("Settings_Title"), null, false);
        list.addHeaderView(header("Settings_Category_Interface"), null, false);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                getHostActivity().openSettingsList(settings.get(position - list.getHeaderViewsCount()), this));
        return list;
    }

    public void updateSetting(Setting setting) {
        // Before the view exists, settings is null and nothing happens. A setting that isn't in
        // the list (by equals) is ignored too.
        int position = settings != null ? settings.indexOf(setting) : -1;
        if (position >= 0) {
            // Removing and inserting at the same index keeps the row order while replacing its
            // text.
            adapter.remove(adapter.getItem(position));
            adapter.insert(describe(setting), position);
        }
    }

    @Override
    public void onExitRequested() {
    }
}
