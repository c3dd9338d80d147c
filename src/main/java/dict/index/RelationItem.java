package dict.index;

public class RelationItem extends EntryItem {

    private String key;
    private String ref;
    private NestedInfo nestedInfo;

    private Object resolved;

    public Object getResolved() {
        return resolved;
    }

    public String getKey() {
        return key;
    }

    /**
     * Created on first access, so this never returns null.
     */
    public NestedInfo getNested() {
        if (nestedInfo == null) nestedInfo = new NestedInfo();
        return nestedInfo;
    }

    public String getRef() {
        return ref;
    }

    /**
     * A relation counts as resolved once any object, whether entry, sense or field, has been
     * stored for it.
     */
    public boolean isResolved() {
        return resolved != null;
    }

    public void setResolved(final Object resolved) {
        this.resolved = resolved;
    }

    public void setNested(final NestedInfo nested) {
        nestedInfo = nested;
    }

    public void setRef(final String type) {
        this.ref = type;
    }

    public RelationItem(final String target, final String type) {
        nestedInfo = null; // Set whenever necessary
        resolved = null; // Nothing resolved at start

        key = target;
        ref = type;
    }

    /**
     * The relation type (e.g. "synonym").
     */
    public String getType() {
        return ref;
    }

    /**
     * Only a resolved relation is written, so only such one starts a group.
     */
    public boolean isListed() {
        return isResolved();
    }

}
