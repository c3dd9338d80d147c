package dict.index;

import app.language.Language;

/**
 * Note item of an entry with its text and attribute values.
 */
public class NoteItem extends EntryItem {

    private String text;

    /**
     * Every call adds a new attribute, even for a field already present.
     */
    public void addRelation(final Language lang, final String value) {
        attributes.addFieldFor( lang, value ); // Add attribute value for field
    }

    public FieldList getAttributes() {
        return attributes;
    }

    public String getText() {
        return text;
    }

    private final FieldList attributes;

    public NoteItem(final String text) {
        this.text = text;
        attributes = new FieldList();
    }

    public String getType() {
        return text;
    }

    public FieldList getValues() {
        return attributes;
    }

}
