/*
 * Reads LIFT data through LiftHandlerFactory into a LexiconModel and checks the result: entries,
 * root entries, subentry links, one gloss index per indexed language, resolved cross-references,
 * and what reading skips. Other test classes also load their dictionaries through the static read
 * and readAsset helpers. Changing how these helpers build the model therefore changes what those
 * tests see.
 */
package lift.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dict.index.EntryRelation;
import dict.index.IndexBuilder;
import dict.index.IndexEntry;
import dict.index.LexiconModel;
import dict.index.RelationItem;
import dict.index.Sense;
import dict.index.SubSense;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LiftReadingTest {

	/** Reads a LIFT stream the way the app does: a factory-made handler fills the model. */
	public static LexiconModel read(InputStream in) throws Exception {
		LexiconModel lexicon = new LexiconModel();
		LiftHandlerFactory factory = new LiftHandlerFactory();
		factory.setLexicon(lexicon);
		// The model is attached before parse so that the handler has it to fill while reading.
		factory.parse(in);
		return lexicon;
	}

	public static LexiconModel readAsset() throws Exception {
		// The path is relative to the working directory, so the test has to run from the module
		// root. try-with-resources closes the stream even when reading throws.
		try (InputStream in = new FileInputStream("src/main/assets/dictionary.lift")) {
			return read(in);
		}
	}

	private static List<String> headwords(IndexBuilder index) {
		List<String> rows = new ArrayList<>();
		// getEntries is iterated as Object and each row is cast, so a row that is not an
		// IndexEntry would throw ClassCastException.
		for (Object row : index.getEntries())
			rows.add(((IndexEntry) row).getHeadword());
		return rows;
	}

	@Test
	public void readingTheDictionaryFillsEntriesRootsAndOneIndexPerGlossLanguage() throws Exception {
		LexiconModel lexicon = readAsset();

		assertEquals(13, lexicon.getEntries().size());
		assertEquals("sw", lexicon.getPrimaryField().getCode());
		// the subentry "maji ya kunywa" is not a root; its main entry holds the link to it
		assertEquals(12, lexicon.getRootEntries().size());
		Sense maji = lexicon.findEntryById("maji_05");
		Sense phrase = lexicon.findEntryById("maji-ya-kunywa_06");
		assertTrue(!lexicon.getRootEntries().contains(phrase));
		// A subentry's value points back at its main entry, and the main entry's first translation
		// group item is the link to the subentry.
		assertSame(maji, phrase.getValue());
		EntryRelation link = (EntryRelation) maji.getTranslationGroup().get(0);
		assertSame(phrase, link.getEntry());

		IndexBuilder en = lexicon.getGlossAt(0), fr = lexicon.getGlossAt(1);
		assertEquals("en", en.getLanguage().getCode());
		assertEquals("fr", fr.getLanguage().getCode());
		assertNull(lexicon.getGlossAt(2)); // the pronunciation's writing system has no index of its own
		// "read; study" gives two rows, each pointing at the sense
		List<String> rows = headwords(en);
		// The English index is expected to hold 15 rows, with the two-part gloss 'read; study'
		// giving one row for each part.
		assertEquals(15, rows.size());
		assertTrue(rows.contains("read") && rows.contains("study"));
		// The row's first sense reference is a SubSense whose entry has the key soma_04. This
		// shows that index rows point at senses, not at whole entries.
		SubSense soma = (SubSense) ((IndexEntry) en.getEntryAt(rows.indexOf("study"))).getSenseRefs().get(0);
		assertEquals("soma_04", soma.getEntry().getKey());
		assertTrue(headwords(fr).contains("étudier"));

		// the cross-reference is resolved at the end of reading
		RelationItem compare = (RelationItem) lexicon.findEntryById("mbwa_02").getSubSense(0).getItemsAfter().get(0);
		assertSame(lexicon.findEntryById("paka_01"), compare.getResolved());
	}

	@Test
	public void deletedEntriesUntypedNotesAndRelationsWithoutRefAreSkipped() throws Exception {
		String lift = "<lift><entry id='a'><lexical-unit><form lang='sw'><text>a</text></form></lexical-unit>"
				+ "<note><form lang='en'><text>no type</text></form></note>"
				+ "<sense><gloss lang='en'><text>one</text></gloss><relation type='compare'/></sense></entry>"
				+ "<entry id='b' dateDeleted='2020-01-01'><lexical-unit><form lang='sw'><text>b</text></form></lexical-unit>"
				+ "<main-entry id='m7'/><pronunciation><form lang='sw-fonipa'><text>b</text></form></pronunciation>"
				+ "<variant><form lang='sw'><text>bb</text></form></variant></entry>"
				+ "</lift>";
		// Entry b carries a deletion date, so it is dropped together with its main-entry link,
		// pronunciation and variant. Only entry a is left.
		LexiconModel lexicon = read(new ByteArrayInputStream(lift.getBytes(StandardCharsets.UTF_8)));

		assertEquals(1, lexicon.getEntries().size());
		Sense a = lexicon.getEntryAt(0);
		// The note without a type adds no definition, and the relation without a ref adds nothing
		// after the sense.
		assertTrue(!a.hasDefinitions() && !a.getSubSense(0).hasItemsAfter());
		assertEquals("", a.getSubSense(0).getNumber()); // a single sense is not numbered
	}

	@Test
	public void aFactorySetToGenerateGuidsRecordsEachGlossAsATerm() throws Exception {
		String lift = "<lift><entry id='a'><lexical-unit><form lang='sw'><text>a</text></form></lexical-unit>"
				+ "<sense><gloss lang='en'><text>one</text></gloss></sense></entry></lift>";
		LexiconModel lexicon = new LexiconModel();
		LiftHandlerFactory factory = new LiftHandlerFactory();
		factory.setLexicon(lexicon);
		// With GUID generation switched on, each gloss that is read is also recorded among the
		// model's terms.
		factory.setGenerateGuids(true);
		factory.parse(new ByteArrayInputStream(lift.getBytes(StandardCharsets.UTF_8)));
		assertTrue(lexicon.getTerms().contains("one"));
	}
}
