/*
 * Groups one per-language field list and one extra group, both made at construction and never
 * replaced; getValues and getPrimaryList return that same list, getTraits and getSecondaryList
 * that same group, and addEntry adds to the list.
 */
package dict.index;

import app.language.Language;

public class EntryGroup extends EntryItem {
	private final FieldList primaryList;
	private final ExtraGroup secondaryList;

	public EntryGroup() {
		primaryList = new FieldList();
		secondaryList = new ExtraGroup();
	}

	public FieldList getPrimaryList() {
		return primaryList;
	}

	public ExtraGroup getSecondaryList() {
		return secondaryList;
	}

	public void addEntry(Language lang, String value) {
		primaryList.addFieldFor(lang, value);
	}

	public ExtraGroup getTraits() {
		return secondaryList;
	}

	public FieldList getValues() {
		return primaryList;
	}

}
