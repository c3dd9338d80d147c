package dict.index;

/**
 * Link between a main entry and a subentry (kind 1, LIFT "subentry") or from a complex entry
 * to its component (kind 2, LIFT "_component-lexeme"). The key is the target entry's id and
 * the ref the relation type.
 */
public class EntryRelation extends RelationItem {

    private final int kind;
    private Sense mainEntry;
    private Sense complexEntry;

    public EntryRelation(final String ref, final Sense mainEntry, final Sense complexEntry, final int kind) {
        super( ref, null );
        this.mainEntry = mainEntry;
        this.complexEntry = complexEntry;
        this.kind = kind;
    }

    /**
     * Id of the entry this relation points at, as written in the file.
     */
    public String getTarget() {
        return getKey();
    }

    public int getKind() {
        return kind;
    }

    public Sense getMainEntry() {
        return mainEntry;
    }

    public Sense getComplexEntry() {
        return complexEntry;
    }

    public void setSubentry(final Sense subentry) {
        complexEntry = subentry;
    }

    public void setComponent(final Sense component) {
        mainEntry = component;
    }

    /**
     * Levels the linked entry sits below the holder of this relation: 1 for a subentry link,
     * 0 for a component link (it points up to the main entry).
     */
    public int getDepth() {
        return ( kind == 1 ) ? 1 : 0;
    }

    public boolean isLinked() {
        return ( mainEntry != null ) && ( complexEntry != null );
    }

    public NestedInfo getTraits() {
        return getNested();
    }

    /**
     * The subentry (or complex entry) shown under the main entry.
     */
    public Sense getEntry() {
        return complexEntry;
    }

}
