package dict.index;

import util.StringUtils;
import app.language.Language;

/**
* Field value that is tied either to a key
* or to a field reference.
*/
public class FieldValue {

    private String key;
    private String value;
    private Language ref;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public Language getRef() {
        return ref;
    }

    public boolean hasKey() {
        return StringUtils.isNotBlank( key );
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public FieldValue(final Language forRef, final String value) {
        ref = forRef;

        key = null; // No key in this case
        this.value = value;
    }

    public FieldValue(final String forKey, final String value) {
        key = forKey;
        this.value = value;

        ref = null; // No reference in this case
    }

    public Language getLanguage() {
        return ref;
    }

    public String getText() {
        return value;
    }

}
