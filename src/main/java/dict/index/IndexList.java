package dict.index;

import language.Language;

import java.util.ArrayList;

/**
 * List of indexes, looked up by their dictionary.
 */
public class IndexList extends ArrayList {
	
	public IndexBuilder findForDictionary(Language dict) {
		IndexBuilder idx;
		
		for (int i = 0; i < this.size(); i++) {
			idx = (IndexBuilder) (this.get(i));
			
			// Compared by identity, so only the same Language object is found; null if none.
			if (idx.getDictionary() == dict) {
				return idx;
			}
			
		}
		
		return null;
	}

}
