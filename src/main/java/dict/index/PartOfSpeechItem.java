/*
 * Holds a list of forms and a list of language-tagged attribute values, and reads the forms as
 * audio files: hasAudioFile and hasAudioFiles mirror hasForms, while getAudioFile returns the
 * first form's string, or null when the list is empty.
 */
package dict.index;

import util.StringUtils;
import app.language.Language;

public class PartOfSpeechItem extends EntryItem {

    public String getFirstForm() {
        if (hasForms()) {
            return ( (Form) getForms().get( 0 ) ).getForm();
        }
        return null; // No form available on list
    }

    public FormList getForms() {
        return forms;
    }

    public FieldList getAttributes() {
        return attributes;
    }

    public boolean hasForms() {
        return !( forms.isEmpty() );
    }

    public boolean hasNonBlankAttribute() {
        return attributes.hasNonBlank();
    }

    public boolean allRefsValid() {
        if (hasForms()) { // Without forms nothing is valid

            FieldList fieldList = getAttributes(); // Get attribute list
            for (FieldValue fieldValue : (Iterable<FieldValue>) fieldList) { // Walk through all possible fields

                Language relationshipCell = fieldValue.getRef(); // Get relationship cell
                // With at least one form, only a non-blank value tied to a language whose isLinked
                // is false fails the check; fields with a null ref and blank values are skipped,
                // so forms with no attributes count as valid.
                if (relationshipCell != null && !( relationshipCell.isLinked() ) && StringUtils.isNotBlank( fieldValue.getValue() )) return false;
            }
            return true;
        }
        return false;
    }

    private final FormList forms;
    private final FieldList attributes;

    public PartOfSpeechItem() {
        forms = new FormList(); // Prepare new forms list
        attributes = new FieldList();
    }

    public boolean hasAudioFiles() {
        return hasForms();
    }

    public FormList getAudioFiles() {
        return forms;
    }

    public boolean hasAudioFile() {
        return hasForms();
    }

    public String getAudioFile() {
        return getFirstForm();
    }

}
