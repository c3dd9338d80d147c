/*
 * Keeps an example's text and translation as per-language field lists plus a lazily made audio
 * list; the paired accessor names return the same objects.
 */
package dict.index;

import app.language.Language;

/**
 * Example block whose audio file list is created on first access; hasExamples does not create it.
 */
public class ExampleEntry extends EntryItem {
	private final FieldList text;
	private final FieldList translation;
	private FormList audioFiles;

	public ExampleEntry() {
		text = new FieldList();
		translation = new FieldList();
		audioFiles = null;
	}

	/**
	 * getAudioFiles routes here too, so both names always hand out the one list created here.
	 */
	public FormList getExamples() {
		if (this.audioFiles == null) {
			this.audioFiles = new FormList();
		}

		return this.audioFiles;
	}

	public FieldList getGlossaries() {
		return text;
	}

	public FieldList getReferences() {
		return translation;
	}

	public boolean hasExamples() {
		return ((this.audioFiles != null) && (!audioFiles.isEmpty()));
	}

	public void addTranslation(Language lang, String translation) {
		this.translation.addFieldFor(lang, translation);
	}

	public FieldList getText() {
		return text;
	}

	public FieldList getTranslation() {
		return translation;
	}

	/**
	 * Same answer as hasExamples: the audio list has been requested and holds at least one item.
	 */
	public boolean hasAudioFiles() {
		return hasExamples();
	}

	public FormList getAudioFiles() {
		return getExamples();
	}

}
