/*
 * Holds one find/replace change: its type is fixed at construction, it starts enabled, and its
 * names gather per language in a Translations object while find and replace text are set
 * separately.
 */
package model;

import app.catalog.Translations;

/** A find/replace change applied to texts (&lt;change name= enabled=&gt; with find and replace). */
public class Change {
    private final String type;
    private boolean enabled = true;
    private String find;
    private String replace;
    private final Translations names = new Translations();

    public Change(String type) {
        this.type = type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Each call adds one name for the given language to the names collection.
     */
    public void addName(String language, String name) {
        names.addTranslation(language, name);
    }

    public void setFind(String find) {
        this.find = find;
    }

    public void setReplace(String replace) {
        this.replace = replace;
    }
}
