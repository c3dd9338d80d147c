package storage;

import android.content.SharedPreferences;

import dict.index.IndexBuilder;
import dict.index.LexiconModel;
import viewer.ViewerSelection;

/**
 * Keeps the viewer's last selection, in memory and in the preferences (the index by its place in
 * the lexicon's gloss list, -1 for the headword list), so a viewer made again finds it.
 */
public class Storage {
    private final SharedPreferences preferences;
    private LexiconModel lexicon;
    private ViewerSelection selection = null;

    public Storage(SharedPreferences preferences, LexiconModel lexicon) {
        this.preferences = preferences;
        this.lexicon = lexicon;
    }

    public void saveSelection(ViewerSelection selection) {
        this.selection = selection;
        IndexBuilder index = selection.getSelectedIndex();
        // An index missing from the gloss list, or a missing lexicon, is stored as -1 and so
        // reloads as the headword list.
        int indexPosition = (index != null && lexicon != null) ? lexicon.getGlosses().indexOf(index) : -1;
        preferences.edit()
                .putInt("viewer-index", indexPosition)
                .putInt("viewer-entry", selection.getEntryId())
                .apply();
    }

    public ViewerSelection loadSelection() {
        // The preferences are read only once; after that, the cached selection is returned until
        // saveSelection replaces it.
        if (selection == null) {
            int indexPosition = preferences.getInt("viewer-index", -1);
            IndexBuilder index = null;
            // A stored position beyond the current gloss list, such as 5 with three glosses, falls
            // back to null.
            if (indexPosition >= 0 && lexicon != null && indexPosition < lexicon.getGlosses().size()) {
                index = lexicon.getGlosses().get(indexPosition);
            }
            selection = new ViewerSelection(index, preferences.getInt("viewer-entry", 0));
        }
        return selection;
    }
}
