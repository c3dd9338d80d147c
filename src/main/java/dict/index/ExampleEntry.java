package dict.index;

import app.language.Language;

/**
 * Example block whose examples list is created on first access; hasExamples does not create it.
 */
public class ExampleEntry extends EntryItem {
	private final FieldList glossaries;
	private final FieldList references;
	private FormList examples;

	public ExampleEntry() {
		glossaries = new FieldList();
		references = new FieldList();
		examples = null;
	}

	public FormList getExamples() {
		if (this.examples == null) {
			this.examples = new FormList();
		}

		return this.examples;
	}

	public FieldList getGlossaries() {
		return glossaries;
	}

	public FieldList getReferences() {
		return references;
	}

	public boolean hasExamples() {
		return ((this.examples != null) && (!examples.isEmpty()));
	}

	public void addReference(Language lang, String reference) {
		references.addFieldFor(lang, reference);
	}

	public FieldList getText() {
		return glossaries;
	}

	public FieldList getTranslation() {
		return references;
	}

	public boolean hasAudioFiles() {
		return hasExamples();
	}

	public FormList getAudioFiles() {
		return getExamples();
	}

}
