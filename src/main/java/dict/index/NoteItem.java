package dict.index;

import app.language.Language;

/**
 * Note item of an entry with its type and its texts by language.
 */
public class NoteItem extends EntryItem {

    private String type;

    /**
     * Every call adds a new attribute, even for a field already present.
     */
    public void addText(final Language lang, final String value) {
        attributes.addFieldFor( lang, value ); // Add attribute value for field
    }

    public FieldList getAttributes() {
        return attributes;
    }

    private final FieldList attributes;

    public NoteItem(final String type) {
        this.type = type;
        attributes = new FieldList();
    }

    public String getType() {
        return type;
    }

    public FieldList getValues() {
        return attributes;
    }

}
