package dict.index;

/**
 * Entry content item; the same hierarchy as {@link EntryNode}, so lists of either can be
 * tested for every item type.
 */
public abstract class EntryItem extends EntryNode {
}
