/*
 * An ordered list of Query objects; addQuery builds, appends and returns a query, and the list's
 * own enabled flag starts false while each new query starts enabled.
 */
package app.catalog;

import java.util.ArrayList;

public class QueryList extends ArrayList {
    private boolean enabled = false;

    public Query addQuery(String text) {
        Query query = new Query(text);
        this.add(query);
        return query;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
