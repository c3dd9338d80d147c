/*
 * Finds the first index whose language is the very object given, returning null when none matches.
 */
package dict.index;

import app.language.Language;

import java.util.ArrayList;

/**
 * List of indexes, looked up by their dictionary.
 */
public class IndexList extends ArrayList<IndexBuilder> {
	
	public IndexBuilder findForLanguage(Language language) {
		IndexBuilder idx;
		
		for (int i = 0; i < this.size(); i++) {
			idx = this.get(i);
			
			// Compared with ==, so an equal but separate Language object does not match.
			if (idx.getLanguage() == language) {
				return idx;
			}
			
		}
		
		return null;
	}

	public IndexBuilder getIndexFor(Language dict) {
		return findForLanguage(dict);
	}

}
