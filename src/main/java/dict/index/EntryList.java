package dict.index;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Node list where relation nodes are kept after other nodes.
 */
public class EntryList extends ArrayList {

	// inserts the node before the first relation, or appends it when there is none
	public void insertBeforeMarker(EntryNode node) {
		EntryNode other;
		int index = 0;
		Iterator it = this.iterator();
		boolean found = false;

		while (it.hasNext()) {
			other = (EntryNode) (it.next());

			if (other instanceof EntryRelation) {
				found = true;
				break;
			}

			index++;
		}

		if (found) {
			this.add(index, node);
		} else {
			this.add(node);
		}

	}

	/**
	 * Returns the first pronunciation (a PartOfSpeechItem), or null when none is present.
	 */
	public PartOfSpeechItem findFirstPronunciation() {
		EntryNode node;

		for (int i = 0; i < this.size(); i++) {
			node = (EntryNode) this.get(i);

			if (node instanceof PartOfSpeechItem) {
				return (PartOfSpeechItem) node;
			}

		}

		return null;
	}

	public boolean hasExampleBlock() {
		boolean result = false;
		EntryNode node;

		for (int i = 0; i < this.size(); i++) {
			node = (EntryNode) this.get(i);

			if (node instanceof ExampleEntry) {
				result = true;
				break;
			}

		}

		return result;
	}

}
