package app.settings;

import java.util.ArrayList;
import java.util.Objects;

/**
 * An ordered list of style rules and section headings (a style sheet). Names are CSS-like
 * selectors ("ui.background", "span.gloss-en"); headings have a section and a label only.
 */
public class SettingsStore extends ArrayList<SettingItem> {

    /**
     * Appends a style rule; a rule of the same name is replaced in its place, so a name is held
     * once.
     */
    public StyleItem createItem(String name, String label, String style, String section) {
        // A null or empty name never finds an existing item, so such a rule is always appended.
        StyleItem item = new StyleItem(name, label, style, section);
        SettingItem existing = findItemByName(name);
        if (existing != null) {
            set(indexOf(existing), item);
        } else {
            add(item);
        }
        return item;
    }

    /** Appends a style rule (name, label, style, section). */
    public StyleItem addItem(String name, String label, String style, String section) {
        // This goes through createItem, so a rule of the same name is replaced, not duplicated.
        return createItem(name, label, style, section);
    }

    /** Appends a heading with this label in the section. */
    public SettingItem addItem(String section, String label) {
        // Headings are never checked for duplicates; each call adds one more.
        SettingItem heading = new SettingItem("", label, "", section);
        add(heading);
        return heading;
    }

    /** Inserts a heading with this label in the section at index. */
    public SettingItem insertItem(int index, String section, String label) {
        SettingItem heading = new SettingItem("", label, "", section);
        // index must lie in 0..size(), else add throws IndexOutOfBoundsException.
        add(index, heading);
        return heading;
    }

    /** Appends a heading with this title and no section. */
    public SettingItem addSection(String title) {
        return addItem("", title);
    }

    public void removeItem(SettingItem item) {
        // SettingItem does not override equals, so only this very instance is removed.
        remove(item);
    }

    /** True when an item of the section has this label. */
    public boolean contains(String section, String label) {
        // Headings and rules both count.
        for (SettingItem item : this) {
            if (Objects.equals(section, item.getSection()) && Objects.equals(label, item.getLabel())) {
                return true;
            }
        }
        return false;
    }

    /** The rule with this name, or null. */
    public SettingItem getItem(String name) {
        return findItemByName(name);
    }

    /** The rule with this name, or null. */
    public SettingItem find(String name) {
        return findItemByName(name);
    }

    public SettingItem findItemByName(String name) {
        // Headings have empty names, so they are never found by name.
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (SettingItem item : this) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    public SettingItem findItemByLabel(String label) {
        for (SettingItem item : this) {
            // First match in list order; a null label matches the first item whose label is null.
            if (Objects.equals(label, item.getLabel())) {
                return item;
            }
        }
        return null;
    }

    /** The first rule of the section whose name ends with suffix (e.g. "-en"), or null. */
    public SettingItem findItem(String section, String suffix) {
        for (SettingItem item : this) {
            if (matches(item, section, suffix)) {
                return item;
            }
        }
        return null;
    }

    /** The last rule of the section whose name ends with suffix, or null. */
    public SettingItem findPrevious(String section, String suffix) {
        // Searches from the end, so when several rules match, the later one wins.
        for (int i = size() - 1; i >= 0; i--) {
            if (matches(get(i), section, suffix)) {
                return get(i);
            }
        }
        return null;
    }

    private static boolean matches(SettingItem item, String section, String suffix) {
        // Headings are skipped. The section must match exactly, with null matching only null. An
        // empty suffix matches every rule of the section.
        return !item.isHeading() && Objects.equals(section, item.getSection()) && item.getName().endsWith(suffix);
    }

    /** The rule with this name, appended (labelled with the name) when there is none. */
    public SettingItem obtainStyle(String name) {
        SettingItem item = findItemByName(name);
        // A rule made here has an empty style and a null section.
        return item != null ? item : createItem(name, name, "", null);
    }

    /** A copy of the rule with the other rule's properties set over its own. */
    public static SettingItem merge(SettingItem item, SettingItem extra) {
        // The result is a plain SettingItem, not a StyleItem; the enabled flag and the type are
        // not carried over.
        SettingItem merged = new SettingItem(item.getName(), item.getLabel(), item.getStyle(), item.getSection());
        for (java.util.Map.Entry<String, String> property : extra.getProperties().entrySet()) {
            // Properties of extra overwrite those of the same name. The item's own properties keep
            // their order, and properties new to it go last.
            merged.putValue(property.getKey(), property.getValue());
        }
        return merged;
    }
}
