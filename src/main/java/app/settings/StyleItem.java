package app.settings;

/**
 * A named style rule of a {@link SettingsStore}, as created by its createItem/addItem; headings
 * are plain {@link SettingItem}s.
 */
public class StyleItem extends SettingItem {

    /**
     * Adds nothing to SettingItem; the subtype only marks items made by createItem.
     */
    public StyleItem(String name, String label, String style, String section) {
        super(name, label, style, section);
    }
}
