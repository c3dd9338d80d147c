package viewer;

import dict.index.IndexBuilder;

/**
 * The entry the viewer opens on: a root entry of the lexicon (no index), or an item of a gloss
 * index; the entry id is the position in that list.
 */
public class ViewerSelection {
    /**
     * Null when the selection is a root entry of the lexicon rather than an index item.
     */
    private final IndexBuilder selectedIndex;
    /**
     * Position in the lexicon's entries, or in the selected index's items.
     */
    private final int entryId;

    public ViewerSelection(IndexBuilder selectedIndex, int entryId) {
        this.selectedIndex = selectedIndex;
        this.entryId = entryId;
    }

    public IndexBuilder getSelectedIndex() {
        return selectedIndex;
    }

    public int getEntryId() {
        return entryId;
    }
}
