package dict.index;

// Tells where a match was found

public enum MatchType {
    MATCHED_NONE,
    MATCHED_LEXICAL_NAME, // Matched lexical item
    MATCHED_GLOSS, // Matched gloss item
    MATCHED_EXAMPLE, // Example data matched in result
    MATCHED_NOTES, // Matched notes
    MATCHED_OTHER
}
