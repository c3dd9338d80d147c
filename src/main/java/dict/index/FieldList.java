package dict.index;

import util.StringUtils;
import app.language.Language;

import java.util.ArrayList;

public class FieldList extends ArrayList {

    /**
     * Keys are compared exactly; a field tied to a language instead of a key is never matched.
     */
    private FieldValue findEnabledField(final String forKey) {
        for (FieldValue fieldValue : (Iterable<FieldValue>) this) { // Walk in all entries
            if (fieldValue.hasKey() && fieldValue.getKey().equals( forKey )) return fieldValue; // When key matches
        } // Fields without a key are skipped
        return null; // Field is not found
    }

    public void addField(final String lxKey, final String value) {
        add( new FieldValue( lxKey, value ) ); // Add new field into list
    }

    public void addFieldFor(final Language lang, final String value) {
        add( new FieldValue( lang, value ) ); // Add new field for specific dictionary
    }

    /**
     * Updates only the first field with this key; adds one when none exists.
     */
    public void setOrAddField(final String lxKey, final String value) {
        FieldValue fieldValue = findEnabledField( lxKey ); // First we try to find the field by key
        if (fieldValue != null) { // Field needs to be updated
            fieldValue.setValue( value ); // Update value

        } else { // Field is not present so that means new one needs to be added
            addField( lxKey, value ); // Just add from scratch
        }
    }

    /**
     * Fields are matched by identity, not by name. Returns an empty string, never null, when
     * nothing matches.
     */
    public String getValueFor(final Language dictionary) {
        for (FieldValue fieldValue : (Iterable<FieldValue>) this) {
            if (fieldValue.getRef() == dictionary) return fieldValue.getValue();
        }
        return "";
    }

    public String getFirstNonBlank() {
        for (FieldValue fieldValue : (Iterable<FieldValue>) this) {
            if (StringUtils.isNotBlank( fieldValue.getValue() )) return fieldValue.getValue();
        }
        return "";
    }

    public boolean hasValidRef() {
        for (Object obj : this) {
            FieldValue attr = (FieldValue) obj;

            Language ref = attr.getRef();
            if (( ref != null ) && ref.isLinked()) return true;
        }
        return false;
    }

    public boolean hasNonBlank() {
        for (Object obj : this) {
            FieldValue attr = (FieldValue) obj;

            if (StringUtils.isNotBlank( attr.getValue() )) return true;
        }
        return false;
    }

    public boolean containsRef(final Language dictionary) {
        for (Object obj : this) {
            FieldValue fieldValue = (FieldValue) obj;

            if (fieldValue.getRef() == dictionary) return true;
        }
        return false;
    }

    /**
     * Only the first match is updated; nothing is added when the field is missing.
     */
    public void updateValueFor(final Language dictionary, final String value) {
        for (FieldValue fieldValue : (Iterable<FieldValue>) this) {
            if (fieldValue.getRef() == dictionary) {
                fieldValue.setValue( value );
                break;
            }
        }
    }

    /**
     * Sets the value for this language: the first field for it is updated, else one is added.
     */
    public void put(final Language lang, final String value) {
        if (containsRef( lang )) updateValueFor( lang, value );
        else addFieldFor( lang, value );
    }

    public String get(final Language lang) {
        return getValueFor( lang );
    }

    /**
     * True when a non-blank value belongs to an audio writing system.
     */
    public boolean hasAudio() {
        for (Object obj : this) {
            FieldValue fieldValue = (FieldValue) obj;

            if (( fieldValue.getRef() != null ) && fieldValue.getRef().hasAudio() && StringUtils.isNotBlank( fieldValue.getValue() )) return true;
        }
        return false;
    }

}
