package dict.index;

/**
 * Types of indexes.
 */
public enum IndexType {
	/**
	 * Index of senses.
	 */
	SENSE_INDEX,

	/**
	 * Index of entries.
	 */
	ENTRY_INDEX;
}
