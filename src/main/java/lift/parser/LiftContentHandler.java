/*
 * Turns a stream of start and end element events into a LexiconModel. startElement creates or
 * reuses the entry, sense, example, note, relation, pronunciation or variant object for each
 * opened element and keeps it in a field, and endElement sets that field back to null, so each
 * field holds the innermost open object of its kind. Characters of a text element are gathered
 * with any span tags written back in, and handleText sends the result by parent and grandparent
 * element type to the object that owns it. Subentry and component references are kept during
 * parsing and resolved in endDocument, once every entry exists. setLexicon has to be called before
 * parsing, since nearly every callback reads the lexicon.
 */
package lift.parser;

import app.catalog.CharIndex;

import app.catalog.SourceList;

import util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.language.GlossType;
import app.language.Language;

import org.xml.sax.Attributes;

import app.style.ComponentType;
import app.style.FieldConfigList;
import app.style.Project;

import dict.index.EntryGroup;
import dict.index.EntryRelation;
import dict.index.ExampleEntry;
import dict.index.FieldList;
import dict.index.IndexBuilder;
import dict.index.LabelNode;
import dict.index.LexiconModel;
import dict.index.NoteItem;
import dict.index.PartOfSpeechItem;
import dict.index.PlainText;
import dict.index.RelationItem;
import dict.index.Sense;
import dict.index.SubSense;
import dict.index.Trait;

import parsing.BaseContentHandler;

public class LiftContentHandler extends BaseContentHandler {
	/**
	 * When true, handleText also adds each new text in an indexed language to the lexicon's term
	 * list, tagged with a source key.
	 */
	private boolean generateGuids = false;
	private LexiconModel lexicon;
	private FieldConfigList fieldConfigs;
	/**
	 * Text of the open text element: set to "" at its start tag, then extended by span start tags,
	 * span contents and the final characters.
	 */
	private String text = null;
	/**
	 * These fields stay null when their parent object was skipped, for example inside a deleted or
	 * protected entry, so the code that uses them checks for null first.
	 */
	private Sense entry = null;
	private SubSense sense = null;
	private ExampleEntry example = null;
	private RelationItem relation = null;
	private NoteItem note = null;
	private FieldList reversal = null;
	private PartOfSpeechItem pronunciation = null;
	private EntryGroup variant = null;
	private LabelNode customField = null;
	/**
	 * Language named by the most recent form or gloss element; handleText stores text under it as
	 * the key.
	 */
	private Language gloss = null;
	/**
	 * Number of senses read so far in the current entry, reset by readEntry; it drives sense
	 * numbering and the choice made in currentList.
	 */
	private int senseCount = 0;

	// types of the current element and of its three enclosing elements
	private LiftElement currentType = LiftElement.NONE;
	private LiftElement parentType = LiftElement.NONE;
	private LiftElement grandparentType = LiftElement.NONE;
	private LiftElement ancestorType = LiftElement.NONE;

	/**
	 * Source key, fetched the first time a term is added and then reused for every later term.
	 */
	private String guid = null;
	/**
	 * EntryRelation objects of kind 1 or 2 from readRelation, kept for linkSubentries.
	 */
	private final List subentries = new ArrayList();

	public LiftContentHandler() {
	}

	/**
	 * Strips span start tags with lowercase class names, and all closing span tags, before the
	 * current language's character index sees the text, so "<span class=\"b\">ab</span>c" is
	 * indexed as "abc"; with no language or no index nothing happens.
	 */
	private void appendText(String text) {
		CharIndex index = null;
		if (gloss != null) {
			index = gloss.getCharIndex();
		}
		if (index != null) {
			String newText = text.replaceAll("<span class=\"[a-z]+\">", "");
			newText = newText.replaceAll("</span>", "");
			index.indexText(newText);
		}
	}

	@Override
	public void endDocument() {
		super.endDocument();
		// Links are made only here because a reference may point to an entry that appears later in
		// the document.
		linkSubentries();
		if (lexicon.getGlossLanguages().isEmpty())
			lexicon.addDefaultGlossLanguage();
		if (lexicon.isIndexing())
			lexicon.finishIndexing();
		if (lexicon.isIndexing()) {
			// A language that already has an alphabet keeps it; otherwise it gets one built from
			// the first letters found in the entries or in its gloss index.
			if (!lexicon.getPrimaryField().hasAlphabet()) {
				List letters = lexicon.getFirstLetters();
				lexicon.getPrimaryField().setAlphabet(letters);
			}
			for (IndexBuilder glossIndex : lexicon.getGlosses()) {
				if (!glossIndex.getLanguage().hasAlphabet()) {
					List letters = glossIndex.getLeadingLetters();
					glossIndex.getLanguage().setAlphabet(letters);
				}
			}
		}
	}

	@Override
	protected void endElement(String name, String characters) {
		// Unknown names map to NONE and only pop the type stack below.
		LiftElement elementType = LiftElement.fromXmlName(name);
		switch (elementType) {
		case ENTRY:
			if (entry != null) {
				entry.setComplete(true);
				entry = null;
			}
			break;
		case SENSE:
			if (sense != null) {
				// Fallbacks are applied when the sense closes, after all of its text has been
				// stored.
				lexicon.applyGlossFallbacks(entry, sense);
				sense = null;
			}
			break;
		case EXAMPLE:
			example = null;
			break;
		case FIELD:
			customField = null;
			break;
		case NOTE:
			note = null;
			break;
		case PRONUNCIATION:
			pronunciation = null;
			break;
		case RELATION:
			relation = null;
			break;
		case REVERSAL:
			reversal = null;
			break;
		case TEXT:
			// The gathered text is routed once, at the end tag; characters holds only what follows
			// the last span.
			handleText(characters);
			break;
		case SPAN:
			// Adds the span's inner characters and its closing tag, then clears them so the text
			// end tag sees only what follows: for <text>a<span class="x">b</span>c</text>, span
			// start adds "a" and the start tag, span end adds "b</span>", and text end adds "c".
			text = text + characters + "</span>";
			clearCharacters();
			break;
		case VARIANT:
			variant = null;
			break;
		default:
			break;
		}
		// Pops one level; the slot four levels up cannot be restored and becomes NONE.
		currentType = parentType;
		parentType = grandparentType;
		grandparentType = ancestorType;
		ancestorType = LiftElement.NONE;
	}

	public LexiconModel getLexicon() {
		return lexicon;
	}

	private void handleText(String t) {
		text = text + t;
		// The character index gets the text before underscores are replaced, and the replacement
		// happens only while indexing.
		if (lexicon.isIndexing()) {
			appendText(text);
			if (lexicon.getConfig().getSettings().contains("replace-underscore-space")) {
				text = text.replaceAll("_", " ");
			}
		}
		// Routing example: <lexical-unit><form lang="x"><text>cat</text></form></lexical-unit> has
		// parent FORM and grandparent LEXICAL_UNIT, so "cat" goes into the entry's domain list
		// under language x. Text placed directly under reversal, definition or gloss, with no
		// form, goes to the open sense.
		switch (parentType) {
		case FORM:
			switch (grandparentType) {
			case EXAMPLE:
				if (example != null) {
					example.getText().put(gloss, text);
				}
				break;
			case FIELD:
				if (customField != null) {
					customField.getNodes().put(gloss, text);
				}
				break;
			case LEXICAL_UNIT:
				if (entry != null) {
					entry.getDomainList().put(gloss, text);
					// A lexical unit in any language other than the primary field is also added to
					// the entry as a gloss.
					if (gloss != lexicon.getPrimaryField()) {
						lexicon.addGlossToEntry(entry, gloss, text);
					}
				}
				break;
			case CITATION:
				if (entry != null) {
					entry.getUsageList().put(gloss, text);
				}
				break;
			case TRANSLATION:
				if (example != null) {
					example.addTranslation(gloss, text);
				}
				break;
			case REVERSAL:
				if (sense != null) {
					sense.addReversal(gloss, text);
				}
				break;
			case DEFINITION:
				if (sense != null) {
					sense.addDefinition(gloss, text);
					gloss.setUsedForGloss(true);
				}
				break;
			case NOTE:
				if (note != null) {
					note.addText(gloss, text);
				}
				break;
			case PRONUNCIATION:
				if (entry != null) {
					pronunciation.getAttributes().put(gloss, text);
					report(ComponentType.PRONUNCIATION, "");
				}
				break;
			case VARIANT:
				if (variant != null) {
					variant.addEntry(gloss, text);
				}
				break;
			}
			break;
		case REVERSAL:
			if (sense != null)
				sense.addReversal(gloss, text);
			break;
		case DEFINITION:
			if (sense != null)
				sense.addDefinition(gloss, text);
			break;
		case GLOSS:
			if (sense != null)
				sense.addGloss(gloss, text);
		}
		// Only texts in a non-null indexed language become terms, and a text already in the term
		// list is not added twice.
		if ((generateGuids) && (hasContent(gloss))) {
			if (guid == null) {
				SourceList sources = getLexicon().getCatalog().getSources();
				// ensureDefault runs first so that a default key exists to read.
				sources.ensureDefault();
				guid = sources.getDefaultKey();
			}
			if (!lexicon.getTerms().contains(text)) {
				lexicon.getTerms().add(text).setSource(guid);
			}
		}
	}

	/**
	 * Picks the list that receives new items such as notes, relations, custom fields and variants.
	 * At entry level, items go to the definition group before any sense and to the translation
	 * group after one. Inside the only sense of an entry, when that sense is primary, they go to
	 * the definition group; otherwise they go to the sense's content or extra content. The result
	 * is null when neither an entry nor a sense is open.
	 */
	private List currentList() {
		List list = null;
		if (entry != null) {
			if (sense == null) {
				if (senseCount > 0)
					list = entry.getTranslationGroup();
				else {
					list = entry.getDefinitionGroup();
				}
			} else if ((entry.getSubSenses().size() == 1) && (sense.isPrimary()))
				list = entry.getDefinitionGroup();
		}
		if (list == null) {
			if (sense != null) {
				if (sense.usesContent())
					list = sense.getContent();
				else
					list = sense.getExtraContent();
			}
		}
		return list;
	}

	/**
	 * Treats the attribute as a position in the lexicon's field list; a value that is not a number
	 * gives null.
	 */
	private Language getFormByIndex(String index) {
		Language form = null;
		try {
			int n = Integer.parseInt(index);
			form = (Language) lexicon.getFields().get(n);
		} catch (NumberFormatException e) {
		}
		return form;
	}

	private boolean hasContent(Language field) {
		return (field != null) && (field.isIndexed());
	}

	// resolves the subentry and component references once all entries are read
	private void linkSubentries() {
		EntryRelation complex;
		// While indexing, targets are looked up by id; otherwise they are parsed as an entry
		// position. Targets that cannot be found are skipped.
		for (Iterator iterator = subentries.iterator(); iterator.hasNext();) {
			complex = (EntryRelation) iterator.next();
			Sense subEntry = null;
			if (lexicon.isIndexing()) {
				subEntry = lexicon.findEntryById(complex.getTarget());
			} else {
				int n = StringUtils.toInt(complex.getTarget());
				subEntry = lexicon.getEntryAt(n);
			}
			if (subEntry != null) {
				switch (complex.getKind()) {
				// Kind 1, a subentry listed in its main entry: the found entry gets the main entry
				// as its value.
				case 1:
					subEntry.setValue(complex.getMainEntry());
					complex.setSubentry(subEntry);
					break;
				// Kind 2, a component listed in a complex entry: unless the component already
				// lists the complex entry as a subentry, a matching kind 1 "subentry" relation
				// that carries the same nested traits is added to the component's translation
				// group.
				case 2:
					complex.getComplexEntry().setValue(subEntry);
					complex.setComponent(subEntry);
					if (!subEntry.hasSubentry(complex.getComplexEntry())) {
						EntryRelation sub = new EntryRelation(complex.getComplexEntry().getId(), complex.getMainEntry(),
								complex.getComplexEntry(), 1);
						sub.setRef("subentry");
						sub.setNested(complex.getNested());
						subEntry.getTranslationGroup().add(sub);
					}
					break;
				}
			}
		}
	}

	private void readCustomField(Attributes atts) {
		String type = atts.getValue("type");
		// Without a type or a target list, customField stays null and the text under the field is
		// dropped.
		if ((type != null) && (currentList() != null)) {
			customField = new LabelNode(type);
			currentList().add(customField);
			report(ComponentType.CUSTOM_FIELD, type);
		}
	}

	private void readEntry(Attributes atts) {
		// Deleted entries return before senseCount is reset, and entry stays null from the
		// previous end tag, so the whole entry is skipped.
		if (!StringUtils.isEmpty(atts.getValue("dateDeleted")))
			return;
		String id = atts.getValue("id");
		// A numeric id reuses the entry already at that position, and its domain list is cleared
		// so the new lexical-unit forms replace the old ones; protected entries are skipped. A
		// non-numeric or unmatched id gets a new entry.
		if (StringUtils.isInteger(id)) {
			int n = Integer.parseInt(id);
			entry = lexicon.getEntryAt(n);
		} else
			entry = null;
		if (entry == null) {
			entry = lexicon.addEntry(id);
		} else if (entry.isProtected()) {
			entry = null;
		} else {
			entry.setId(id);
			entry.getDomainList().clear();
		}
		if (entry != null) {
			String value = atts.getValue("order");
			if (value != null) {
				// An order that is unparseable (read as 0), zero or negative is ignored.
				int order = StringUtils.parseInt(value, 0);
				if (order > 0)
					entry.setOrder(order);
			}
		}
		senseCount = 0;
	}

	private void readExample() {
		if (sense != null)
			example = sense.addExample();
	}

	private void readForm(Attributes atts) {
		// "l" refers to a field by its index, "lang" names the language
		String type = atts.getValue("l");
		if (StringUtils.isNotEmpty(type)) {
			gloss = getFormByIndex(type);
		} else {
			type = atts.getValue("lang");
			if (StringUtils.isNotEmpty(type)) {
				// Forms of lexical units, citations and examples are vernacular: the language is
				// found or created, and an existing one that is not vernacular is promoted.
				if ((parentType == LiftElement.LEXICAL_UNIT) || (parentType == LiftElement.CITATION)
						|| (parentType == LiftElement.EXAMPLE)) {
					gloss = lexicon.findFieldByName(type);
					if (gloss == null) {
						gloss = lexicon.createFieldWithFlag(type, GlossType.VERNACULAR);
					} else if (!gloss.isVernacular())
						lexicon.promoteVernacularField(gloss);
				} else if (entry != null) {
					if (!(gloss = lexicon.createFieldWithFlag(type, GlossType.GLOSS)).hasGlossType()
							&& (parentType == LiftElement.TRANSLATION) || parentType == LiftElement.REVERSAL) {
						gloss.addType(GlossType.GLOSS);
					}
				}
			} else
				gloss = null;
		}
	}

	/**
	 * Same lookup as readForm, except that a language named by lang is always marked as used for
	 * glosses and is given the GLOSS type if it has none.
	 */
	private void readGloss(Attributes atts) {
		String type = atts.getValue("l");
		if (StringUtils.isNotEmpty(type)) {
			gloss = getFormByIndex(type);
		} else {
			type = atts.getValue("lang");
			if (StringUtils.isNotEmpty(type)) {
				gloss = lexicon.createFieldWithFlag(type, GlossType.GLOSS);
				gloss.setUsedForGloss(true);
				if (!gloss.hasGlossType())
					gloss.addType(GlossType.GLOSS);
			} else {
				gloss = null;
			}
		}
	}

	/**
	 * A relation missing a type or ref, or with no list to go into, leaves relation null, so
	 * traits inside it are dropped.
	 */
	private void readRelation(Attributes atts) {
		String type = atts.getValue("type");
		String ref = atts.getValue("ref");
		if ((type == null) || (ref == null)) {
			return;
		}
		List list = currentList();
		if (list == null) {
			return;
		}
		if (type.equalsIgnoreCase("subentry")) {
			// Kind 1 relation with the current entry as main entry; it is resolved later in
			// linkSubentries and is not reported.
			RelationItem subentryRelation = new EntryRelation(ref, entry, null, 1);
			subentryRelation.setRef(type);
			list.add(subentryRelation);
			subentries.add(subentryRelation);
			relation = subentryRelation;
		} else if (type.equalsIgnoreCase("_component-lexeme")) {
			// Kind 2 relation with the current entry as the complex entry.
			RelationItem componentRelation = new EntryRelation(ref, null, entry, 2);
			componentRelation.setRef(type);
			list.add(componentRelation);
			subentries.add(componentRelation);
			relation = componentRelation;
		} else {
			RelationItem relation = new RelationItem(ref, type);
			list.add(relation);
			this.relation = relation;
			report(ComponentType.RELATION, type);
		}
	}

	private void readSense(Attributes atts) {
		if (entry != null) {
			// Numbering starts with the second sense: then the first gets "1" and each later one
			// gets its count, so a third sense is numbered "3". A lone sense stays unnumbered.
			if (senseCount > 0) {
				entry.getSubSense(0).setNumber("1");
			}
			// A sense already at this position is reused with its content cleared; otherwise a new
			// one is added to both the entry and the lexicon's sense list.
			if (entry.getSubSenses().size() > senseCount) {
				sense = entry.getSubSense(senseCount);
				sense.getContent().clear();
			} else {
				sense = entry.addSubSense();
				lexicon.getSenses().add(sense);
			}
			String id = atts.getValue("id");
			if (id != null) {
				sense.setId(id);
			}
			senseCount += 1;
			if (senseCount > 1)
				sense.setNumber(Integer.toString(senseCount));
		}
	}

	private void readTrait(Attributes atts) {
		String name = atts.getValue("name");
		String value = atts.getValue("value");
		if ((name != null) && (value != null)) {
			Trait trait = new Trait(name, value);
			// Traits attach to the object of the enclosing element; traits under any other parent
			// are dropped.
			if ((parentType == LiftElement.ENTRY) && (entry != null)) {
				entry.getExtra().add(trait);
			} else if ((parentType == LiftElement.SENSE) && (sense != null)) {
				sense.getTraits().add(trait);
			} else if ((parentType == LiftElement.RELATION) && (relation != null)) {
				relation.getNested().add(trait);
				if ((trait.hasValue()) && (name.equalsIgnoreCase("complex-form-type")))
					report(ComponentType.COMPLEX, trait.getValue());
				else if ((trait.hasValue()) && (name.equalsIgnoreCase("variant-type")))
					report(ComponentType.VARIANT, trait.getValue());
			} else if (parentType == LiftElement.VARIANT) {
				if (variant != null) {
					variant.getSecondaryList().add(trait);
					if ((trait.hasValue()) && (name.equalsIgnoreCase("paradigm")))
						report(ComponentType.VARIANT, trait.getValue());
				}
			}
		}
	}

	/**
	 * Calls getOrCreate on the project's field configurations for this type and name, only while
	 * indexing.
	 */
	private void report(ComponentType type, String name) {
		if (lexicon.isIndexing()) {
			fieldConfigs.getOrCreate(type, name);
		}
	}

	private void addVariant() {
		// The variant is created even when it is not stored, so the text and traits inside it
		// still have a target.
		variant = new EntryGroup();
		// A variant of a skipped (deleted or protected) entry is read but kept nowhere.
		if (currentList() != null)
			currentList().add(variant);
		report(ComponentType.VARIANT, "(Default)");
	}

	public void setGenerateGuids(boolean generateGuids) {
		this.generateGuids = generateGuids;
	}

	public void setLexicon(LexiconModel lexicon) {
		// The field configurations are taken once here, so replacing the lexicon's config later is
		// not seen.
		this.lexicon = lexicon;
		Project config = null;
		if (lexicon != null)
			config = lexicon.getConfig();
		// fieldConfigs is null when there is no lexicon or config, and report only uses it while
		// indexing.
		fieldConfigs = (config != null ? config.getFieldConfigs() : null);
	}

	@Override
	protected void startElement(String name, Attributes atts) {
		// Pushes the new type before dispatching, so the read methods see the enclosing element as
		// parentType.
		ancestorType = grandparentType;
		grandparentType = parentType;
		parentType = currentType;
		currentType = LiftElement.fromXmlName(name);
		switch (currentType) {
		case MAIN_ENTRY:
			String id = atts.getValue("id");
			// entry is null inside a deleted or protected entry.
			if (id != null && entry != null) {
				// Only the integer extracted from the main-entry id is kept, as the entry's sort
				// index.
				int index = StringUtils.extractInt(id);
				entry.setSortIndex(index);
			}
			break;
		case ENTRY:
			readEntry(atts);
			break;
		case SENSE:
			readSense(atts);
			break;
		case EXAMPLE:
			readExample();
			break;
		case FORM:
			readForm(atts);
			break;
		case GRAMMATICAL_INFO:
			// Grammatical info is ignored while a reversal is open, so only a value on the sense
			// itself is set.
			if ((sense != null) && (reversal == null)) {
				String value = atts.getValue("value");
				if (value != null)
					sense.setGrammaticalInfo(value);
			}
			break;
		case GLOSS:
			readGloss(atts);
			break;
		case PRONUNCIATION:
			// The pronunciation is created even with no list to hold it, so media inside it still
			// have a target.
			pronunciation = new PartOfSpeechItem();
			if (currentList() != null)
				currentList().add(pronunciation);
			break;
		case ILLUSTRATION:
			String file = atts.getValue("href");
			if (file != null) {
				List list = currentList();
				if (list != null)
					list.add(new PlainText(file));
			}
			break;
		case MEDIA:
			String localFile = atts.getValue("href");
			if (localFile != null) {
				// Only the file name of the media href is kept; it goes to the open example first,
				// then to the pronunciation, and is otherwise dropped.
				String s = StringUtils.getFileName(localFile);
				if (example != null)
					example.getAudioFiles().addForm(s);
				else if (pronunciation != null)
					pronunciation.getForms().addForm(s);
			}
			break;
		case FIELD:
			if (entry != null)
				readCustomField(atts);
			break;
		case REVERSAL:
			if (sense != null)
				reversal = sense.getReversal();
			break;
		case TEXT:
			text = "";
			break;
		case SPAN:
			if (atts.getValue("class") == null)
				atts.getValue("lang");
			// Characters before the span are added to text together with a start tag rebuilt from
			// its attributes.
			text = text + getCharacters() + buildStartTag("span", atts);
			break;
		case TRAIT:
			readTrait(atts);
			break;
		case NOTE:
			String type = atts.getValue("type");
			// Notes without a type are ignored; note stays null, so their text is dropped.
			if (type == null)
				break;
			List list = currentList();
			if (list != null) {
				note = new NoteItem(type);
				list.add(note);
				report(ComponentType.NOTE, type);
			}
			break;
		case RELATION:
			readRelation(atts);
			break;
		case VARIANT:
			addVariant();
		}
		// Clears characters after each start tag so that text read before this element never
		// reaches its end tag.
		clearCharacters();
	}
}
