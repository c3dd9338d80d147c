package dict.index;

import app.config.AppConfig;
import app.session.SessionHolder;
import app.settings.SettingsStore;
import app.catalog.AppSettings;
import app.catalog.KeyValueList;
import catalog.SortOrder;
import app.style.ComponentType;
import app.style.DictionaryStyles;
import app.style.FieldConfig;
import app.style.Movement;
import app.style.OutputFormat;
import app.style.Project;
import app.style.SensesPlacement;
import app.language.GlossType;
import app.language.Language;
import app.language.SettingBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static util.StringUtils.isBlank;
import static util.StringUtils.isNotBlank;
import static util.StringUtils.isNumeric;
import static util.StringUtils.normalizeSpaces;
import static util.StringUtils.parseInt;
import static util.StringUtils.split;

/**
* Holds dictionary entries, senses and fields
* and builds the gloss indexes for them.
*/
public class LexiconModel extends SessionHolder {

    private String title;
    private String subtitle;
    private String language;

    private boolean keepEmptyGlosses = true;
    private boolean autoGlossing = true;
    private final Project config = new Project();
    private OutputFormat mode = OutputFormat.LIFT;

    private final List entries = new ArrayList(100);
    private final List senses = new ArrayList(100);
    private final List rootEntries = new ArrayList(100);
    private final SettingBase fields = new SettingBase(); // Field records with dictionary info
    private final IndexList glosses = new IndexList();

    private final HashMap entriesById = new HashMap();
    private final HashMap fieldsByName = new HashMap();
    private final Pattern numberPattern = Pattern.compile( "(\\d+)" );

    private final List pendingItems = new ArrayList();

    private SortOrder sortOrder = new SortOrder();
    private final KeyValueList styleHelper = new KeyValueList();
    private final boolean indexing = true;
    private final MediaCatalog catalog = new MediaCatalog( config.getAudioSources() );
    private final TermList terms = new TermList();

    public Project getConfig() {
        return this.config;
    }

    @Override
    public AppConfig getBaseConfig() {
        return config;
    }

    public List getEntries() {
        return this.entries;
    }

    /**
     * Returns null instead of throwing when the index is negative or past the end, so callers that
     * parse positions from text can pass any number.
     */
    public Sense getEntryAt(final int index) {
        if (( index >= 0 ) && ( index < entries.size() )) {
            return (Sense) entries.get( index );
        } else {
            return null;
        }
    }

    public Sense findEntryById(final String id) {
        if (entriesById != null) {
            return (Sense) entriesById.get( id );
        } else {
            return null;
        }
    }

    public Sense getRootEntryAt(final int index) {
        if (( index >= 0 ) && ( index < rootEntries.size() )) {
            return (Sense) rootEntries.get( index );
        } else {
            return null;
        }
    }

    public Language findSummaryGloss() {
        for (Object field : getFields()) {
            if (((Language) field).getProperties().hasFlag( "summary-gloss" )) {
                return (Language) field;
            }
        }
        return null;
    }

    /**
     * A gloss is created on demand, but never for the primary field, and outside LIFT mode only
     * for fields that report themselves glossable; callers may therefore get null.
     */
    public IndexBuilder getOrCreateGloss(final Language dictionary) {
        IndexBuilder gloss = getGlosses().findForLanguage( dictionary );
        if (gloss == null && dictionary != getPrimaryField() && ( isLiftMode() || dictionary.isGlossable() )) {
            gloss = createIndexedGloss( dictionary ); // Create gloss if it doesn't exist
        }
        return gloss;
    }

    /**
     * The index counts only indexed fields whose gloss exists and is enabled, in field order, so
     * the same index can point at a different gloss after any gloss is enabled or disabled.
     */
    public IndexBuilder getGlossAt(final int index) {
        int glossIndex = 0;
        for (Object field : getFields()) {
            Language dictionary = (Language) field;

            if (dictionary.isIndexed()) {
                IndexBuilder gloss = getOrCreateGloss( dictionary ); // Get or create gloss
                if (( gloss != null ) && ( gloss.isEnabled() )) {
                    // Post-increment compares the count before this gloss was added, so index 0 is
                    // the first qualifying gloss.
                    if (( glossIndex++ ) == index) return gloss;
                }
            }
        }
        return null;
    }

    @Override
protected void buildStyles(final SettingsStore styles) {
    AppSettings settings = getConfig().getSettings(); // Get app settings
    styles.clear(); // Clear existing styles

    addHeaderStyles( styles, settings ); // Add header styles
    addSenseStyles( styles, settings ); // Add sense styles
    addGlossStyles( styles, settings ); // Apply gloss styles
    addExampleStyles( styles, settings ); // Add example styles
    addNoteStyles( styles, settings ); // Set note styles
}

    public IndexList getGlosses() {
        return this.glosses;
    }

    public List getRootEntries() {
        return this.rootEntries;
    }

    /**
     * The field flagged primary, else the first vernacular one.
     */
    public Language getPrimaryField() {
        Language primary = fields.getPrimary();
        if (primary == null) {
            for (Object obj : fields) {
                if (( (Language) obj ).hasVernacular()) return (Language) obj;
            }
        }
        return primary;
    }

    public int countSelectedGlosses() {
        int count = 0;

        for (IndexBuilder gloss : glosses) {
            if (gloss.isEnabled() && gloss.getLanguage().isIndexed()) {
                count++;
            }
        }
        return count;
    }

    public SubSense getSenseAt(final int index) {
        if (( index >= 0 ) && ( index < senses.size() )) {
            return (SubSense) senses.get( index );
        } else {
            return null;
        }
    }

    public List getSenses() {
        return this.senses;
    }

    public OutputFormat getMode() {
        return mode;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public Language findFieldByName(final String name) {
        return fields.getByTag( name );
    }

public SettingBase getFields() {
        return this.fields;
    }

    public boolean hasMultipleVernacular() {
        int count = 0; // Counter for vernacular fields

        // Iterate over all fields
        for (Object obj : getFields()) {
            Language lang = (Language) obj; // Cast object to Language

            if (lang.getTypes().contains( GlossType.VERNACULAR )) count++;
        }

        return count > 1; // Return true if more than one vernacular field
    }

    public boolean hasPrimaryField() {
        return getPrimaryField() != null;
    }

    public boolean hasSummaryGloss() {
        return findSummaryGloss() != null;
    }

/**
 * Does nothing when a summary gloss is already flagged, so at most one field gets the flag from
 * here.
 */
public void ensureSummaryGloss() {
    if (hasSummaryGloss()) return;

    Language candidate = null;

    // First pass: the first sense-level field, if its gloss is enabled
    Iterator<?> it = getFields().iterator();
    while (it.hasNext()) {
        Language lang = (Language) it.next();

        // Only the first sense-level field is considered in this pass; the break runs whether or
        // not its gloss is enabled.
        if (lang.isSenseLevel()) {
            IndexBuilder builder = getOrCreateGloss(lang);
            if (builder != null && builder.isEnabled()) {
                candidate = lang;
            }
            break;
        }
    }

    // Second pass: fall back to first plausible sense-level field
    if (candidate == null) {
        it = getFields().iterator();

        while (it.hasNext()) {
            Language lang = (Language) it.next();

            // Fallback skips special fields and fields tagged "fonipa", taking the first remaining
            // sense-level field even if its gloss is disabled.
            if (lang.isSenseLevel()
                    && !lang.isSpecial()
                    && !lang.getTags().contains("fonipa")) {
                candidate = lang;
                break;
            }
        }
    }

    if (candidate != null) {
        candidate.getProperties().setFlag("summary-gloss", true);
    }
}
    public boolean isLiftMode() {
        return mode == OutputFormat.LIFT;
    }

    public boolean hasEntries() {
        return !getEntries().isEmpty();
    }

    public boolean isAutoGlossing() {
        return autoGlossing;
    }

    public boolean isFlexXhtml() {
        return mode == OutputFormat.FLEX_XHTML;
    }

    /**
     * Null and special fields are ignored; the field is made primary and moved to position 0 only
     * when it is the single vernacular field.
     */
    public void promoteVernacularField(final Language primaryDictionary) {
        if (( primaryDictionary != null ) && !( primaryDictionary.isSpecial() )) { // Regular dictionary
            primaryDictionary.addType( GlossType.VERNACULAR ); // Mark as vernacular

            if (!( hasMultipleVernacular() )) { // No other vernacular dictionaries
                primaryDictionary.setPrimary( true ); // Set as primary

                // Removing before inserting keeps the field from appearing twice when it is
                // already in the list.
                fields.remove( primaryDictionary ); // Remove from fields (if present)
                fields.insertLanguage( 0, primaryDictionary ); // Insert at beginning of fields
            }
        }
    }

    /**
     * Every run of digits in the target is read as a position; "3,17" yields positions 3 and 17.
     * Positions outside the senses or entries list are skipped without error.
     */
    public void resolveIndexReferences(final IndexBuilder index, final IndexEntry entry) {
        if (entry.hasTarget()) {

            Matcher matcher = numberPattern.matcher( entry.getTarget() );
            while (matcher.find()) {
                int id = parseInt( matcher.group( 1 ) );

                if (id >= 0) {
                    switch (index.getIndexType()) {  // Resolve references to objects
                    case SENSE_INDEX : {
                        if (id < senses.size()) entry.getSenseRefs().add( (SubSense) senses.get( id ) );
                        break;
                    }
                    case ENTRY_INDEX : {
                        if (id < entries.size()) entry.getDependencies().add( (Sense) entries.get( id ) );
                        break;
                    }}
                }
            }

            // Clearing the target makes a second call a no-op for this entry.
            entry.clearTarget(); // Target is no longer needed
        }
    }

    public void reorderAllEntries() {
        for (Object obj : getEntries()) {
            Sense onEntry = (Sense) obj;

            reorderEntryFields( onEntry );
        }
    }

    /**
     * The resolved flag is set only after every group is walked, so a failure part way leaves the
     * entry to be resolved again.
     */
    public void resolveEntryTargets(final Sense onEntry) {
        if (!( onEntry.isTargetsResolved() )) { // Each entry is resolved only once
            if (onEntry.hasDefinitions()) {
                for (Object item : onEntry.getDefinitionGroup()) resolveFieldTarget( (EntryItem) item );
            }

            for (Object obj : onEntry.getSubSenses()) {
                SubSense subSense = (SubSense) obj;

                if (subSense.hasExamples()) {
                    for (Object item : subSense.getExamples()) resolveFieldTarget( (EntryItem) item );
                }
                if (subSense.hasExtraItems()) {
                    for (Object item : subSense.getExtraItems()) resolveFieldTarget( (EntryItem) item );
                }
            }

            if (onEntry.hasTranslations()) {
                for (Object item : onEntry.getTranslationGroup()) resolveFieldTarget( (EntryItem) item );
            }

            onEntry.setTargetsResolved( true );
        }
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAutoGlossing(final boolean autoGlossing) {
        this.autoGlossing = autoGlossing;
    }

    public void setKeepEmptyGlosses(final boolean keepEmptyGlosses) {
        this.keepEmptyGlosses = keepEmptyGlosses;
    }

    /**
     * Styles are reapplied only on a real change, so setting the same format twice costs nothing.
     */
    public void setMode(final OutputFormat mode) {
        if (this.mode != mode) {
            this.mode = mode;
            DictionaryStyles.refreshStyles( getConfig(), mode ); // Update styles for the new output format
        }
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    /**
     * Root indexes count only non-subentries with a non-blank name, so they differ from positions
     * in the entries list. The list is appended to, so calling this twice adds each root again.
     */
    public void collectRootEntries() {
        int rootIndex = 0;
        for (Object obj : getEntries()) {
            Sense onEntry = (Sense) obj;

            if (!( onEntry.isValuePresent() ) && onEntry.getDomainList().hasNonBlank()) {
                rootEntries.add( onEntry );
                onEntry.setSenseOrder( rootIndex++ );
            }
        }
    }

    private IndexBuilder createIndexedGloss(final Language dictionary) {
        IndexBuilder gloss = createGloss( dictionary ); // Create gloss
        // Sense-level fields index sub-senses, others index whole entries; resolveIndexReferences
        // relies on this type to choose the list.
        gloss.setIndexType( dictionary.isSenseLevel() ? IndexType.SENSE_INDEX : IndexType.ENTRY_INDEX ); // Set correct index type
        return gloss;
    }

    /**
     * EntryRelation is tested before RelationItem so it gets no placement even if it is a
     * RelationItem subtype.
     */
    private FieldConfig getPlacementFor(final EntryItem entryItem) {
        if (entryItem instanceof NoteItem) {
            return getConfig().getFieldConfigs().findByTypeAndName( ComponentType.NOTE, ( (NoteItem) entryItem ).getType() ); // Retrieve for note
        } else if (entryItem instanceof EntryRelation) {
            return null;
        } else if (entryItem instanceof RelationItem) {
            return getConfig().getFieldConfigs().findByTypeAndName( ComponentType.RELATION, ( (RelationItem) entryItem ).getRef() ); // Retrieve for relation
        }
        return null; // No placement info for current entry
    }

    /**
     * One scratch list is shared by the definition and translation passes; it is cleared after
     * each so removals from one group do not reach the other.
     */
    private void reorderEntryFields(final Sense onEntry) {
        EntryList toDismiss = new EntryList(); // Items moved out of their group

        if (onEntry.hasDefinitions()) { // First we check if there are definition groups in current entry

            for (EntryItem entryItem : (Iterable<EntryItem>) onEntry.getDefinitionGroup()) {
                FieldConfig placement = getPlacementFor( entryItem ); // Get placement info

                if (placement != null) {
                    Movement movement = placement.getPositions().getMovement( SensesPlacement.BEFORE_SENSES ); // Try get movement

                    switch (movement) {
                    case MOVE_AFTER_SENSES : {
                        // Items are collected and removed after the loop, because removing from
                        // the definition group while iterating it would break the iteration.
                        onEntry.getTranslationGroup().insertBeforeMarker( entryItem ); // Move to after senses
                        toDismiss.add( entryItem ); // Add to items to dismiss
                        break;
                    }}
                }
            }

            for (EntryItem field : (Iterable<EntryItem>) toDismiss) onEntry.getDefinitionGroup().remove( field ); // Remove field from definition group
            toDismiss.clear(); // We're done with this task
        }

        if (onEntry.hasSubSenses()) { // Next, we check if subsenses contain example items that needs repositioning

            for (Object obj : onEntry.getSubSenses()) {
                SubSense subSense = (SubSense) obj;

                if (subSense.hasExamples()) { // Only when there are examples present we need to process them
                    // Position of the first ExampleEntry; stays -1 when none is present.
                    int exampleMarker = -1; // Marker for example block assume -1
                    int insertionBefore = 0; // Insertion point for new block elements

                    boolean blockDetected = subSense.getExamples().hasExampleBlock(); // Check if block exists
                    boolean hasParsedExample = false; // Just flag that tells us when walking that we have walked examples before

                    EntryList exampleBlock = null; // Block referenced lazily
                    EntryList afterBlock = null; // After block referenced lazily
                    int listMarker = 0; // Position in the example list

                    for (EntryItem entryItem : (Iterable<EntryItem>) subSense.getExamples()) {
                        FieldConfig placement = getPlacementFor( entryItem ); // Get placement info

                        if (entryItem instanceof ExampleEntry) { // First example item detected

                            if (exampleMarker < 0) {
                                exampleMarker = listMarker;
                            } // Marks the position of the first example

                            hasParsedExample = true; // Now we know we're already walking through example items
                        }

                        if (placement != null) { // When we have a known placement we need handling

                            Movement movement = placement.getPositions().getMovement( SensesPlacement.IN_SENSES );
                            switch (movement) {
                            case MOVE_BEFORE_EXAMPLES : { // Moving to before examples
                                // Only items appearing after the first example are pulled back
                                // before the examples, and only when the list reports an example
                                // block.
                                if (hasParsedExample && blockDetected) { // Only items found after an example are moved
                                    if (exampleBlock == null) exampleBlock = new EntryList(); // Make list here
                                    exampleBlock.add( entryItem ); // Add item before marker
                                }
                                break;
                            }
                            case MOVE_AFTER_EXAMPLES : { // Moving to after examples
                                // Only items seen before any example are pushed behind the block.
                                if (!( hasParsedExample ) && blockDetected) { // When example block is detected we can move field to after block
                                    if (afterBlock == null) afterBlock = new EntryList(); // Create lazy list
                                    afterBlock.add( entryItem ); // Add item after example block
                                }
                                break;
                            }}
                        }
                        listMarker++;
                    }

                    // Items go to the first example's position in their original order: with the
                    // first example at 2, items land at 2, 3 and so on. Removing first shifts
                    // later items left, which is why the target position counts from the marker
                    // and not from the item's old place.
                    if (exampleBlock != null) { // When block before is detected

                        int insertion = 0; // Initially assume 0 (block starts at zero)
                        for (EntryItem contentItem : (Iterable<EntryItem>) exampleBlock) {
                            subSense.getExamples().remove( contentItem ); // Remove from regular entries
                            subSense.getExamples().add( exampleMarker + ( insertion++ ), contentItem ); // Subsequent items are inserted after insertion marker
                        }
                    }

                    // The last ExampleEntry is found again after the before-block move, since that
                    // move changed positions.
                    if (afterBlock != null) {
                        insertionBefore = 0;
                        listMarker = 0;
                        for (EntryItem element : (Iterable<EntryItem>) subSense.getExamples()) {
                            if (element instanceof ExampleEntry) insertionBefore = listMarker; // When example entry detected
                            listMarker++;
                        }

                        // Starts at 1 so the first moved item goes directly after the last
                        // example; since it is removed first, the last example shifts one place
                        // left when the moved item was ahead of it.
                        int insertion = 1; // Initially assume 1 (we're moving after block)
                        for (EntryItem contentItem : (Iterable<EntryItem>) afterBlock) {
                            subSense.getExamples().remove( contentItem ); // Remove from regular entries
                            subSense.getExamples().add( insertionBefore + ( insertion++ ), contentItem ); // Subsequent items are inserted after insertion marker
                        }
                    }

                }
            }
        }

        if (onEntry.hasTranslations()) { // Last, but not least we need to check for translations

            for (EntryItem entryItem : (Iterable<EntryItem>) onEntry.getTranslationGroup()) {
                FieldConfig placement = getPlacementFor( entryItem ); // Get placement info

                if (placement != null) {
                    Movement movement = placement.getPositions().getMovement( SensesPlacement.AFTER_SENSES ); // Try get movement

                    switch (movement) {
                    // Translation items moved before senses are appended to the end of the
                    // definition group.
                    case MOVE_BEFORE_SENSES : {
                        onEntry.getDefinitionGroup().add( entryItem ); // Move to definition group
                        toDismiss.add( entryItem ); // Add to items to dismiss
                        break;
                    }}
                }
            }

            for (EntryItem field : (Iterable<EntryItem>) toDismiss) onEntry.getTranslationGroup().remove( field ); // Remove field from translation group
            toDismiss.clear(); // We're done with this task
        }
    }

    /**
     * Keys like "E12" or "S3" are read as positions in the entries or senses list; anything else,
     * or a position out of range, falls back to lookup by entry key and then by field name. An
     * unmatched relation stays unresolved.
     */
    private void resolveFieldTarget(final EntryItem field) {
        if (field instanceof RelationItem) { // Relation field we have to update
            RelationItem relation = (RelationItem) field;
            String target = relation.getKey(); // Get target that we want to resolve

            // A blank key gives an empty remainder, which is tested instead of calling substring
            // on it.
            boolean isSimpleName = isNumeric( isNotBlank( target ) ? target.substring( 1 ) : "" ); // Take the part after the leading type letter

            Object validated = null;

            if (isSimpleName) { // We have a numeric field

                int targetId = parseInt( target.substring( 1 ) ); // E___ for entries or S___ for senses
                if (target.startsWith( "E" )) {
                    validated = getEntryAt( targetId );
                } else if (target.startsWith( "S" )) {
                    validated = getSenseAt( targetId );
                }
            }

            if (validated == null) { // Neither entry nor sense is matched so we fetch ID name
                validated = findEntryById( target ); // Try entry by ID
            }

            if (validated != null) {
                relation.setResolved( validated ); // Set resolved object
            } else {
                HashMap nameToField = this.fieldsByName; // Next try field names
                Object target2 = ( nameToField != null ) ? nameToField.get( target ) : null; // Try to get target

                if (target2 != null) {
                    relation.setResolved( target2 ); // Relationship is resolved
                }
            }
        }
    }

    /**
     * The gloss from getOrCreateGloss is used without a null check, so this must not be called for
     * the primary field or, outside LIFT mode, for a field that is not glossable.
     */
    private void addGlossValues(final Language dictionary, final SubSense onSense, final String value) {
        IndexBuilder gloss = getOrCreateGloss( dictionary ); // Get or create gloss
        if (gloss.isEnabled()) { // Only add gloss when enabled
            String lexicalValue = value.trim(); // Take value and trim

            String definitionNormalized = normalizeSpaces( lexicalValue ); // Normalize several spaces (we support multiple glosses inside single definition)
            // "cat; dog" adds two index values, "cat" and "dog"; each part is trimmed later in
            // addGlossValue.
            if (definitionNormalized.contains( ";" )) { // Multiple values detected
                Iterator values = split( definitionNormalized, ';' ).iterator(); // Add using semicolon separator

                while (values.hasNext()) { // Process all values
                    String dictionaryValue = (String) values.next(); // Value for indexing

                    addGlossValue( onSense, gloss, dictionaryValue ); // Add to gloss
                }
            } else { // Single value
                addGlossValue( onSense, gloss, definitionNormalized ); // Add value to gloss
            }
        }
    }

    private void addGlossValue(final SubSense sense, final IndexBuilder index, final String value) {
        String result = value.trim(); // Trim result
        if (isNotBlank( result ) && index.isAccepted( result )) { // Check if value is not blank and should be added to index
            index.addSubSenseEntry( result, sense ); // Add to dictionary for content indexing
        }
    }

/**
 * For each sense-level field with an enabled gloss, the value is the field's own value, replaced
 * by a non-blank override ("*" empties it), then by the fallback when still blank and fallbacks
 * are allowed.
 */
public void applyGlossFallbacks(final Sense sense, final SubSense onSense) {
    if (!isAutoGlossing()) return;
    if (onSense == null) return;

    SettingBase fields = this.fields;

    for (Object obj : fields) {
        Language lang = (Language) obj;

        if (!lang.isSenseLevel()) continue;

        IndexBuilder gloss = getOrCreateGloss(lang);
        if (gloss == null || !gloss.isEnabled()) continue;

        // Read explicit field value
        String fieldValue = onSense.getFields().getValueFor(lang);

        // A non-blank override replaces the field value; "*" clears it
        if (onSense.hasOverrides()) {
            String override = onSense.getOverrides().getValueFor(lang);
            if (isNotBlank(override)) {
                if (override.trim().equals("*")) {
                    fieldValue = "";
                } else {
                    fieldValue = override.trim();
                }
            }
        }

        // Fallback only if explicit value is absent
        if (isBlank(fieldValue) && onSense.allowsFallback()) {
            fieldValue = onSense.getFallbacks().getValueFor(lang);
        }

        if (isNotBlank(fieldValue)) {
            addGlossValues(lang, onSense, fieldValue);
        }
    }
}
/**
 * One lowercase first letter per entry name in the primary field; names starting with a digit or
 * symbol are skipped. The order of the result follows the HashSet, not the alphabet.
 */
public List getFirstLetters() { 

        Language dictionary = getPrimaryField(); 
        Set set = new HashSet(); 

        for (Sense sense : (List<Sense>) getEntries()) { 
            String entryName = sense.getDomainList().getValueFor( dictionary ); 

            if (isNotBlank( entryName )) { 
                entryName = entryName.substring( 0, 1 ); 
                if (isNotBlank( entryName ) && Character.isLetter( entryName.charAt( 0 ) )) set.add( entryName.toLowerCase() ); 
            } 
        } 

        String[] result = (String[]) set.toArray( new String[set.size()] ); 
        return new LinkedList( Arrays.asList( result )); 
    }

    /**
     * The sense index equals the entry's position in the list, which is what the "E" keys in
     * resolveFieldTarget look up. A repeated key replaces the earlier entry in the id map, but
     * both stay in the list.
     */
    public Sense addEntry(final String key) {
        Sense onEntry = new Sense();
        onEntry.setKey( key ); // Set lexical unit

        onEntry.setSenseIndex( entries.size() ); // Set as soon as it's added to registry
        entries.add( onEntry ); // Add to list of all entries

        if (isIndexing() && isNotBlank( key )) {
            entriesById.put( key, onEntry );
        } // When indexing is enabled and key-value defined

        return onEntry; // Entry completed
    }

    public IndexBuilder createGloss(final Language dictionary) {
        // The gloss's number is its position in the gloss list at creation.
        IndexBuilder gloss = new IndexBuilder( dictionary, glosses.size() ); // Create new gloss
        glosses.add( gloss ); // Add to list of glosses
        return gloss;
    }

    public void addGlossToEntry(final Sense sense, final Language dictionary, final String value) {
        if (isAutoGlossing()) {
            IndexBuilder builder = getOrCreateGloss( dictionary );
            if (builder.isEnabled()) {
                String glossValue = normalizeSpaces( value.trim() );

                if (isNotBlank( glossValue ) && builder.isAccepted( glossValue ))
                    builder.addSenseEntry( glossValue, sense );
            } // When gloss is enabled add for entry
        }
    }

    /**
     * An existing field with the same name is returned unchanged, and the types given are then
     * ignored.
     */
    public Language createField(final String name, final EnumSet types) {
        Language field = findFieldByName( name ); // Find field by given field name

        if (field == null) { // Only when no such field exists we need to create it
            field = new Language( name ); // Prepare new dictionary
            field.setTypes( types );

            // A special field becomes primary only when none exists; otherwise it goes just before
            // the leading field, or at the end when there is none.
            if (field.isSpecial()) { // Special fields needs special handling
                if (!( hasPrimaryField() )) { // When there's no main dictionary
                    fields.insertLanguage( 0, field ); // Put it first, all other fields go after it
                    field.setPrimary( true ); // Give it primary role
                } else { // A primary dictionary already exists
                    Language leadingField = fields.getPrimary(); //Leading field
                    // Insert the special field at the correct position
                    if (leadingField != null) {
                        fields.insertLanguage(fields.indexOf(leadingField), field);
                    } else {
                        fields.addLanguage(field);
                    }
                    field.setPrimary( false ); // Prevent setting it primary
                }
            } else {
                fields.addLanguage( field ); // Regular fields are appended at end
            }

            // Every field but the primary gets its gloss at creation.
            if (field != getPrimaryField()) {
                createIndexedGloss( field );
            }
        }
        return field;
    }

    public Language createFieldWithFlag(final String name, final GlossType flag) {
        EnumSet flagSet = EnumSet.noneOf( GlossType.class ); // Initialize enum set (empty)
        flagSet.add( flag ); // Add single flag into set
        return createField( name, flagSet ); // Call overloaded method with set
    }

    /**
     * Always true: entries are keyed by their LIFT id.
     */
    public boolean isIndexing() {
        return indexing;
    }

    /**
     * The end of reading: collects the root entries, resolves every entry's cross-references,
     * applies the field moves and adds the per-language styles.
     */
    public void finishIndexing() {
        collectRootEntries();
        for (Object obj : getEntries()) resolveEntryTargets( (Sense) obj );
        reorderAllEntries();
        DictionaryStyles.addEntryStyles( this );
    }

    /**
     * Fields that glosses or definitions were read in.
     */
    public List getGlossLanguages() {
        List result = new ArrayList();
        for (Object obj : getFields()) {
            if (( (Language) obj ).isUsedForGloss()) result.add( obj );
        }
        return result;
    }

    /**
     * Makes the first gloss-type field the gloss language.
     */
    public void addDefaultGlossLanguage() {
        for (Object obj : getFields()) {
            Language lang = (Language) obj;
            if (lang.hasGloss()) {
                lang.setUsedForGloss( true );
                return;
            }
        }
    }

    /**
     * The audio file catalogue with its sources.
     */
    public MediaCatalog getCatalog() {
        return catalog;
    }

    public MediaCatalog getFiles() {
        return catalog;
    }

    public TermList getTerms() {
        return terms;
    }

    /**
     * True when the single-entry page has its own style changes.
     */
    public boolean hasCustomStyles() {
        return !getConfig().getOverrides().isEmpty();
    }

    /**
     * Several headword lines are followed by some space before the part of speech.
     */
    public boolean needsTopPadding() {
        return hasMultipleVernacular();
    }

}
