/*
 * A raw list of FieldConfig objects with lookups by component type and name; entries added through
 * getOrCreate appear once per type and name.
 */
package app.style;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class FieldConfigList extends ArrayList {

    public FieldConfigList() {
        // NOP
    }

    /**
     * A null name counts as empty, and names are matched ignoring case, so "Note" finds an
     * existing "note" entry instead of adding a second one.
     */
    public FieldConfig getOrCreate(ComponentType type, String name) {
        if (name == null) name = "";
        FieldConfig field = findByTypeAndName(type, name);
        if (field == null) {
            field = new FieldConfig(type, name);
            add(field);
        }
        return field;
    }

    /**
     * Returns the first entry of that type in insertion order, or null.
     */
    public FieldConfig findByType(ComponentType type) {
        for (Object obj : this) {
            FieldConfig field = (FieldConfig) obj;
            if (field.getComponentType() == type) {
                return field;
            }
        }
        return null;
    }

    public FieldConfig findByTypeAndName(ComponentType type, String name) {
        for (Object obj : this) {
            FieldConfig item = (FieldConfig) obj;
            if (item.getComponentType() == type &&
                    item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }

}
