/*
 * Entry item wrapping one text string, returned by both getText and getSource.
 */
package dict.index;

public class PlainText extends EntryItem {
	private String text;

	public PlainText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public String getSource() {
		return text;
	}

}
