/*
 * Keeps one string, returned alike by getValue, getText and getName, while hasValue, hasText and
 * hasName all apply one non-blank test to it.
 */
package dict.index;

import util.StringUtils;

/**
* Entry item holding a single value.
*/
public class CitationItem extends EntryItem {

    private String value;

    public String getValue() {
        return value;
    }

    public boolean hasValue() {
        // The test goes through StringUtils.isNotBlank, not a null check.
        return StringUtils.isNotBlank( value );
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public CitationItem() {
        value = null; // No value
    }

    public String getText() {
        return value;
    }

    public boolean hasText() {
        return hasValue();
    }

    public String getName() {
        return value;
    }

    public boolean hasName() {
        return hasValue();
    }

}
