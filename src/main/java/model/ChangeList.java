/*
 * An ordered list of changes with an enabled flag that starts false; addChange builds a change of
 * the given type, appends it and returns it for filling.
 */
package model;

import java.util.ArrayList;

/** The changes of the app config (&lt;changes&gt;). */
public class ChangeList extends ArrayList<Change> {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Change addChange(String type) {
        Change change = new Change(type);
        add(change);
        return change;
    }
}
