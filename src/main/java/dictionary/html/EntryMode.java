package dictionary.html;

/**
 * Whether a page shows one entry in full or several entries compactly.
 */
public enum EntryMode {
	SINGLE_ENTRY,
	MULTIPLE_ENTRY
}
