/*
 * Checks three rules of the index and lexicon model: which terms an English index accepts,
 * including through its stop filter; how relation items in an entry's translation group resolve to
 * target entries by position or by id; and how a field move configured for usage notes takes
 * effect once LIFT reading ends. Each test builds its own model, so no state passes between them.
 */
package dict.index;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.language.Language;
import app.style.ComponentType;
import app.style.MatchType;
import app.style.Movement;
import app.style.SensesPlacement;
import lift.parser.LiftReadingTest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class IndexRulesTest {

	@Test
	public void indexLeavesOutLongTermsLeadingDigitsOrSymbolsAndStopWords() {
		IndexBuilder index = new IndexBuilder(new Language("en"), 0);
		assertTrue(index.isAccepted("cat"));
		// The 38-character term is rejected, and the next two checks show that a term starting
		// with a digit or with a symbol is rejected as well.
		assertFalse(index.isAccepted("a term that is much longer than thirty"));
		assertFalse(index.isAccepted("3 cats"));
		assertFalse(index.isAccepted("(cat)"));

		index.getStopFilter().add("to *");
		// The pattern is added first and the wildcard match type is enabled after it. With
		// WILDCARD on, 'to *' covers 'to eat', while a bare 'eat' stays accepted.
		index.getStopFilter().addMatchType(MatchType.WILDCARD);
		assertFalse(index.isAccepted("to eat"));
		assertTrue(index.isAccepted("eat"));
		// After switching the mode to SIMPLE, the same pattern no longer rejects 'to eat', so the
		// stop filter's result depends on its current mode.
		index.getStopFilter().setMode(MatchType.SIMPLE);
		assertTrue(index.isAccepted("to eat"));
	}

	@Test
	public void relationTargetsResolveByPositionOrId() {
		LexiconModel lexicon = new LexiconModel();
		Sense first = lexicon.addEntry("first"), second = lexicon.addEntry("second");
		// 'E1' is expected to resolve to the entry at position 1, which is the second one added,
		// while 'first' resolves through the id given to addEntry.
		RelationItem byPosition = new RelationItem("E1", "compare"), byId = new RelationItem("first", "compare");
		RelationItem unknown = new RelationItem("nobody", "compare");
		first.getTranslationGroup().add(byPosition);
		first.getTranslationGroup().add(byId);
		first.getTranslationGroup().add(unknown);

		lexicon.resolveEntryTargets(first);
		assertSame(second, byPosition.getResolved());
		assertSame(first, byId.getResolved());
		assertFalse(unknown.isResolved());
	}

	@Test
	public void fieldMovesApplyAtTheEndOfReading() throws Exception {
		String lift = "<lift><entry id='a'><lexical-unit><form lang='sw'><text>a</text></form></lexical-unit>"
				+ "<note type='usage'><form lang='en'><text>moved</text></form></note>"
				+ "<sense><gloss lang='en'><text>one</text></gloss></sense></entry></lift>";
		LexiconModel lexicon = new LexiconModel();
		// The move rule is put in the config before parsing, because the move is applied when
		// reading ends. The usage note then sits in the translation group instead of among the
		// definitions.
		lexicon.getConfig().getFieldConfigs().getOrCreate(ComponentType.NOTE, "usage").getPositions()
				.setRule(SensesPlacement.BEFORE_SENSES, Movement.MOVE_AFTER_SENSES);
		lift.parser.LiftHandlerFactory factory = new lift.parser.LiftHandlerFactory();
		factory.setLexicon(lexicon);
		factory.parse(new ByteArrayInputStream(lift.getBytes(StandardCharsets.UTF_8)));

		Sense a = lexicon.getEntryAt(0);
		assertFalse(a.hasDefinitions());
		assertTrue(a.getTranslationGroup().get(0) instanceof NoteItem);
		assertSame(a, lexicon.getRootEntryAt(0));
	}
}
