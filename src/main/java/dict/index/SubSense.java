package dict.index;

import util.StringUtils;
import app.language.Language;
import search.SearchPattern;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One meaning (a LIFT sense) of an entry: part of speech, glosses, definitions (the fallback
 * when a gloss is missing), reversals (overrides of the index term) and the items shown
 * before and after the glosses.
 */
public class SubSense {

    private final Sense entry;
    private final CitationItem partOfSpeech = new CitationItem();
    private final FieldList glosses = new FieldList();
    private final FieldList definitions = new FieldList();
    private final FieldList reversals = new FieldList();
    private final EntryList itemsBefore = new EntryList();
    private final EntryList itemsAfter = new EntryList();
    private final ExtraGroup traits = new ExtraGroup();
    private String id;
    private String number = "";
    private boolean primary = false;

    public SubSense(final Sense parent) {
        entry = parent;
    }

    public Sense getEntry() {
        return entry;
    }

    /**
     * Looks for the query in the glosses (or definitions) and examples; a hit is recorded on
     * the entry as a gloss match (150) or an example match (100).
     */
    public boolean matches(final SearchPattern query) {
        Pattern pattern = query.getPattern();

        for (FieldList list : new FieldList[] { glosses, definitions }) {
            for (FieldValue field : (Iterable<FieldValue>) list) {
                if (find( pattern, field.getValue(), query )) {
                    entry.setMatchState( MatchType.MATCHED_GLOSS );
                    entry.setMatchScore( 150 );
                    return true;
                }
            }
        }
        for (Object item : itemsAfter) {
            if (item instanceof ExampleEntry) {
                for (FieldValue field : (Iterable<FieldValue>) ( (ExampleEntry) item ).getGlossaries()) {
                    if (find( pattern, field.getValue(), query )) {
                        entry.setMatchState( MatchType.MATCHED_EXAMPLE );
                        entry.setMatchScore( 100 );
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean find(final Pattern pattern, String text, final SearchPattern query) {
        if (StringUtils.isBlank( text )) return false;
        if (!query.isLiteral()) text = StringUtils.fold( text );
        return pattern.matcher( text ).find();
    }

    public List getNodes() {
        List nodes = new ArrayList( itemsBefore );
        nodes.addAll( itemsAfter );
        return nodes;
    }

    public CitationItem getLabel() {
        return partOfSpeech;
    }

    public CitationItem getPartOfSpeech() {
        return partOfSpeech;
    }

    public void setGrammaticalInfo(final String value) {
        partOfSpeech.setValue( value );
    }

    /**
     * "" for a single sense; "1", "2", ... once an entry has several.
     */
    public String getSenseNumber() {
        return number;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(final String number) {
        this.number = number;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public boolean isPrimary() {
        return primary;
    }

    /**
     * A second gloss in the same language is joined to the first with "; ".
     */
    public void addGloss(final Language lang, final String text) {
        if (glosses.containsRef( lang )) {
            glosses.updateValueFor( lang, glosses.getValueFor( lang ) + "; " + text );
        } else {
            glosses.addFieldFor( lang, text );
        }
    }

    public void addDefinition(final Language lang, final String text) {
        definitions.addFieldFor( lang, text );
    }

    public void addReversal(final Language lang, final String text) {
        reversals.addFieldFor( lang, text );
    }

    /**
     * The gloss in this language, else its definition.
     */
    public String getGloss(final Language lang) {
        String gloss = glosses.getValueFor( lang );
        return StringUtils.isNotBlank( gloss ) ? gloss : definitions.getValueFor( lang );
    }

    public boolean hasGloss() {
        return !glosses.isEmpty();
    }

    public FieldList getGlossFields() {
        return glosses;
    }

    public FieldList getFields() {
        return glosses;
    }

    public boolean hasFallback() {
        return !definitions.isEmpty();
    }

    public boolean allowsFallback() {
        return hasFallback();
    }

    public FieldList getFallbackFields() {
        return definitions;
    }

    public FieldList getFallbacks() {
        return definitions;
    }

    public boolean hasOverrides() {
        return !reversals.isEmpty();
    }

    public FieldList getOverrides() {
        return reversals;
    }

    public FieldList getReversal() {
        return reversals;
    }

    public ExtraGroup getTraits() {
        return traits;
    }

    public ExampleEntry addExample() {
        ExampleEntry example = new ExampleEntry();
        getContent().add( example );
        return example;
    }

    /**
     * Items read once a gloss or definition has been seen go after the glosses; earlier ones
     * before them.
     */
    public boolean usesContent() {
        return hasGloss() || hasFallback();
    }

    public List getContent() {
        return itemsAfter;
    }

    public List getExtraContent() {
        return itemsBefore;
    }

    public boolean hasExamples() {
        return !itemsAfter.isEmpty();
    }

    public EntryList getExamples() {
        return itemsAfter;
    }

    public boolean hasExtraItems() {
        return !itemsBefore.isEmpty();
    }

    public List getExtraItems() {
        return itemsBefore;
    }

    public boolean hasItemsBefore() {
        return hasExtraItems();
    }

    public List getItemsBefore() {
        return itemsBefore;
    }

    public boolean hasItemsAfter() {
        return hasExamples();
    }

    public List getItemsAfter() {
        return itemsAfter;
    }

}
