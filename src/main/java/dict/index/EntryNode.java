package dict.index;

/**
 * Base of every item an entry or sense holds (notes, relations, examples, fields, variants,
 * pronunciations, images).
 */
public abstract class EntryNode {
}
