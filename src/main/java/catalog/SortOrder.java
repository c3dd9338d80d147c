package catalog;

import java.util.ArrayList;
import java.util.List;

import app.catalog.Stylesheet;

/**
 * The dictionary's sort settings: the stylesheets named by the config.
 */
public class SortOrder {
    private final List<Stylesheet> stylesheets = new ArrayList<>();

    public Stylesheet createStylesheet(String name) {
        Stylesheet stylesheet = new Stylesheet(name);
        stylesheets.add(stylesheet);
        return stylesheet;
    }
}
