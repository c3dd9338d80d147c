/*
 * Models one registration detail with a fixed code, a name, an input type, a required flag and a
 * display name, plus a title and a description in several languages. List details gather their
 * choices through addListItem, and each choice has a value and its own per-language text.
 */
package users;

import java.util.ArrayList;
import java.util.List;

import app.catalog.Translations;

/** A detail a user gives when registering (&lt;user-detail code= type= required=&gt;). */
public class UserDetail {
    private final String code;
    private String name;
    private String type;
    private boolean required;
    private String displayName;
    /**
     * Created with the detail and returned by reference, so callers fill these translations in
     * place.
     */
    private final Translations title = new Translations();
    private final Translations description = new Translations();
    private final List<ListItem> listItems = new ArrayList<>();

    public UserDetail(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Translations getTitle() {
        return title;
    }

    public Translations getDescription() {
        return description;
    }

    /** A choice of a list detail: its value and its text per language. */
    public ListItem addListItem(String value) {
        // Choices keep the order in which they were added, and a repeated value adds a second item
        // rather than replacing the first.
        ListItem item = new ListItem(value);
        listItems.add(item);
        return item;
    }

    public static class ListItem {
        private final String value;
        private final Translations text = new Translations();

        public ListItem(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public Translations getText() {
            return text;
        }
    }
}
