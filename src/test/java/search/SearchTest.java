/*
 * Tests lexicon search, where a SearchPattern built from a term is checked against each Sense, and
 * that Sense keeps the match type and score the assertions read. LIFT entries from
 * LiftReadingTest.readAsset are matched with no handler, while XHTML hints are matched through a
 * MatchHandlerFactory that parses the markup. Scores seen here rank headword 200, gloss 150 and
 * example 100.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.style.OutputFormat;
import dict.index.LexiconModel;
import dict.index.MatchType;
import dict.index.Sense;
import lift.parser.LiftReadingTest;
import lookup.EntryMatchHandler;
import lookup.MatchHandlerFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class SearchTest {

	/**
	 * Collects, in the lexicon's iteration order, each entry whose match accepts the query.
	 */
	private static List<Sense> search(LexiconModel lexicon, String term) {
		// The pattern is built with the lexicon's own output format, so the term is prepared for
		// the format the entries came in.
		SearchPattern query = new SearchPattern(lexicon.getMode());
		query.setText(term);
		List<Sense> found = new ArrayList<>();
		for (Object entry : lexicon.getEntries()) {
			// Match both answers and stores state and score on the Sense, so callers read them
			// from the returned entries.
			if (((Sense) entry).match(query, null))
				found.add((Sense) entry);
		}
		return found;
	}

	@Test
	public void searchFindsEntriesByHeadwordAndGlossWithTheirScores() throws Exception {
		LexiconModel lexicon = LiftReadingTest.readAsset();

		List<Sense> byHeadword = search(lexicon, "Paka");
		assertEquals(1, byHeadword.size());
		assertEquals(MatchType.MATCHED_LEXICAL_NAME, byHeadword.get(0).getMatchState());
		assertEquals(200, byHeadword.get(0).getMatchScore());

		List<Sense> byGloss = search(lexicon, "crab");
		// Only the first gloss hit is checked, so kaa_12 must lead the list.
		assertEquals("kaa_12", byGloss.get(0).getKey());
		assertEquals(MatchType.MATCHED_GLOSS, byGloss.get(0).getMatchState());
		assertEquals(150, byGloss.get(0).getMatchScore());

		// accents are folded on both sides: "ecole" finds "école", and "thé" finds "thé"
		assertEquals("shule_13", search(lexicon, "ecole").get(0).getKey());
		assertEquals("chai_07", search(lexicon, "thé").get(0).getKey());
		// whole words only
		assertTrue(search(lexicon, "ca").isEmpty());
	}

	@Test
	public void literalSearchKeepsCaseAndAccents() {
		SearchPattern literal = new SearchPattern(OutputFormat.LIFT);
		// Literal mode must be set before setText for the term to compile unfolded.
		literal.setLiteral(true);
		literal.setText("thé");
		assertTrue(literal.getPattern().matcher("un thé.").find());
		assertFalse(literal.getPattern().matcher("un the.").find());
	}

	@Test
	public void xhtmlEntriesAreScoredWhereTheTermIsFound() throws Exception {
		SearchPattern query = new SearchPattern(OutputFormat.FLEX_XHTML);
		query.setText("cat");
		MatchHandlerFactory handler = new MatchHandlerFactory();

		Sense gloss = new Sense();
		gloss.setHint("<div><span class='mainheadword'>paka</span> <span class='definitionorgloss'>a cat</span></div>");
		// Paka is the headword here, so "cat" is found only in the gloss span and scores 150.
		assertTrue(gloss.match(query, handler));
		assertEquals(MatchType.MATCHED_GLOSS, gloss.getMatchState());
		assertEquals(150, gloss.getMatchScore());

		Sense example = new Sense();
		example.setHint("<div><span class='examplescontents'><span>the cat sleeps</span></span></div>");
		assertTrue(example.match(query, handler));
		// The examplescontents class on the outer span still counts when the text sits in a nested
		// span.
		assertEquals(100, example.getMatchScore());

		// XHTML that is not well-formed gives no match instead of an error
		Sense broken = new Sense();
		broken.setHint("<span class='mainheadword'>cat</span><span>");
		assertFalse(broken.match(query, handler));

		// A handler read again for another entry starts outside the headword whose link matched
		Sense headword = new Sense();
		// Driving the handler by hand needs both the collector and the pattern set before parse,
		// which returns the handler it used.
		handler.setMatchCollector(headword);
		handler.setPatternBuilder(query);
		EntryMatchHandler reused = (EntryMatchHandler) handler.parse(new ByteArrayInputStream(
				"<div><span class='mainheadword'><a>cat</a></span></div>".getBytes(StandardCharsets.UTF_8)));
		// The second document has "cat" in no classed span, so MATCHED_OTHER shows that no
		// headword state from the first parse carried over.
		reused.setMatchCollector(example);
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(
				"<div><span>a cat</span></div>".getBytes(StandardCharsets.UTF_8)), reused);
		assertEquals(MatchType.MATCHED_OTHER, example.getMatchState());
	}
}
