/*
 * Exercises EntryHtmlRenderer against the shipped dictionary asset and small inline LIFT
 * documents, checking fragments of the HTML it produces for entries, index rows and the about
 * page. The asset is read once into a static model shared by every test, with illustrations
 * switched on. Each test asks renderer() for a new renderer bound to that model. The checks match
 * exact markup substrings, so a change to class names, quoting or element order in the renderer
 * breaks them.
 */
package dictionary.html;

import static org.junit.Assert.assertTrue;

import dict.index.IndexBuilder;
import dict.index.IndexEntry;
import dict.index.LexiconModel;
import lift.parser.LiftReadingTest;
import search.SearchPattern;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class EntryHtmlRendererTest {

	/**
	 * Shared by all tests. anIndexRowShowsAllItsEntries adds an 'animal' row to its English index,
	 * and that row remains in the model for any test run after it.
	 */
	private static LexiconModel lexicon;

	@BeforeClass
	public static void read() throws Exception {
		lexicon = LiftReadingTest.readAsset();
		// Turns on the show-illustrations setting so that entries render their pictures; the img
		// check for paka relies on it.
		lexicon.getConfig().getSettings().setFlag("show-illustrations", true);
	}

	private static EntryHtmlRenderer renderer() {
		// A new renderer on each call, so a highlight pattern or file-name list set by one test
		// does not carry into another.
		EntryHtmlRenderer renderer = new EntryHtmlRenderer("en");
		renderer.setDictionary(lexicon);
		return renderer;
	}

	@Test
	public void anEntryShowsHeadwordGlossesExampleAndLinks() {
		EntryHtmlRenderer renderer = renderer();
		SearchPattern query = new SearchPattern(lexicon.getMode());
		query.setText("cat");
		// The highlight regex comes from a search for 'cat' in the lexicon's mode. Only the
		// English gloss 'cat' is expected inside the highlight span, while the French 'chat' stays
		// plain.
		renderer.setHighlightPattern(query.buildRegex(), query.getPatternFlags());

		String paka = renderer.renderEntry(lexicon.findEntryById("paka_01"));
		assertTrue(paka.contains("<span class='entry-name-sw'>paka</span>"));
		assertTrue(paka.contains("<a href='A-paka.wav'>"));
		assertTrue(paka.contains("<span class='prononciation'>[ˈpaka]</span>"));
		assertTrue(paka.contains("<span class='part-of-speech'>Noun</span>"));
		assertTrue(paka.contains("<span class='gloss-en'><span class='highlight'>cat</span></span>"));
		assertTrue(paka.contains("<span class='gloss-fr'>chat</span>"));
		assertTrue(paka.contains("<span class='example-text-sw'>Paka analala.</span>"));
		assertTrue(paka.contains("<span class='example-translation-fr'>Le chat dort.</span>"));
		assertTrue(paka.contains("<img src='pictures/paka.png'"));
		assertTrue(paka.contains("span.gloss-en {")); // the per-language styles are in the page

		String mbwa = renderer.renderEntry(lexicon.findEntryById("mbwa_02"));
		// The compare relation renders as a labelled link whose anchor text is the target headword
		// paka.
		assertTrue(mbwa.contains("<span class='label'>Compare: </span><a href='E-10'><span class='relation-text-sw'>paka</span></a>"));

		String chai = renderer.renderEntry(lexicon.findEntryById("chai_07"));
		assertTrue(chai.contains("<span class='note-en'>Usually served with milk and sugar.</span>"));

		String maji = renderer.renderEntry(lexicon.findEntryById("maji_05"));
		assertTrue(maji.contains("<div class='subentry-block'>"));
		assertTrue(maji.contains("<span class='subentry-name-sw'>maji ya kunywa</span>"));

		String kaa = renderer.renderEntry(lexicon.findEntryById("kaa_12"));
		// kaa_12 is expected to have a homonym, so its index 2 is printed as a subscript.
		assertTrue(kaa.contains("<span class='entry-homonym-index'><sub>2</sub></span>"));
	}

	@Test
	public void aLeadingHyphenKeepsOnlyItsOwnPartUnbroken() throws Exception {
		LexiconModel affix = LiftReadingTest.read(new ByteArrayInputStream(("<lift><entry id='ni'><lexical-unit>"
				+ "<form lang='sw'><text>-ni</text></form></lexical-unit><sense><gloss lang='en'><text>-ni suffix</text>"
				+ "</gloss></sense></entry></lift>").getBytes(StandardCharsets.UTF_8)));
		EntryHtmlRenderer renderer = new EntryHtmlRenderer("en");
		renderer.setDictionary(affix);
		// A raw pattern 'ni' with flags 0 is passed straight to the renderer, without going
		// through SearchPattern.
		renderer.setHighlightPattern("ni", 0);

		String html = renderer.renderEntry(affix.getEntryAt(0));
		// The leading hyphen sits in its own nowrap span so it stays on the same line as the text
		// after it. The highlight wraps only 'ni', and the rest of the gloss is plain text. The
		// message argument prints the whole HTML when the check fails.
		assertTrue(html, html.contains("<span class='gloss-en'><span style=\"white-space: nowrap;\">-</span>"
				+ "<span class='highlight'>ni</span> suffix</span>"));
	}

	@Test
	public void anIndexRowShowsAllItsEntries() {
		IndexBuilder en = lexicon.getGlossAt(0);
		// The target string names two entries. resolveIndexReferences runs before rendering so
		// that the row holds its senses and renderResult can link each of them.
		IndexEntry row = en.addHeadwordWithTarget("animal", "11,8");
		lexicon.resolveIndexReferences(en, row);

		String html = renderer().renderResult(row);
		assertTrue(html.contains("entry-block-multiple"));
		assertTrue(html.contains("<a href='E-10'>paka</a>"));
		assertTrue(html.contains("<a href='E-7'>mbwa</a>"));
	}

	@Test
	public void theAboutPageHasOneBlockPerLineAndResolvesImages() throws Exception {
		File about = File.createTempFile("about", ".txt");
		about.deleteOnExit();
		// Two text lines with an empty line between them. Each text line should become its own
		// div, and the empty line a half-height spacer div.
		Files.write(about.toPath(), "Swahili dictionary\n\nSee paka.png".getBytes(StandardCharsets.UTF_8));
		EntryHtmlRenderer renderer = renderer();
		renderer.setAudioFileNames(Arrays.asList("pictures/paka.png"));

		String html = renderer.renderAbout(about.getPath());
		assertTrue(html.contains("<body class=\"about\">"));
		assertTrue(html.contains("<div>Swahili dictionary</div>\n<div style='line-height:50%'>&nbsp;</div>"));
		assertTrue(html.contains("<div>See file:///android_asset/pictures/paka.png</div>"));
	}
}
