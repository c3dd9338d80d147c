/*
 * Named entry item with one field list; getText and getName return the same text, getNodes and
 * getValues the same list.
 */
package dict.index;

public class LabelNode extends EntryItem {
	private final FieldList nodes;
	private String text;

	public LabelNode(String text) {
		this.text = text;
		nodes = new FieldList();
	}

	public FieldList getNodes() {
		return nodes;
	}

	public String getText() {
		return text;
	}

	public String getName() {
		return text;
	}

	public FieldList getValues() {
		return nodes;
	}

}
