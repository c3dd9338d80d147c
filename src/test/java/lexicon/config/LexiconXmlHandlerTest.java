/*
 * Each test builds its document through parse(), which fixes the writing systems and lets the
 * caller supply only the features block. The checks then look at the model that is left once
 * reading has finished: the global settings, each gloss index's options, and the summary-gloss
 * flag.
 */
package lexicon.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import dict.index.IndexBuilder;
import dict.index.LexiconModel;

/** LexiconXmlHandler's endDocument: omit-index options move into every index; the summary gloss. */
public class LexiconXmlHandlerTest {

    /**
     * Wraps the given feature elements in a document with a main sw writing system and an indexed
     * en gloss system. This gives the model at least one gloss index for the omit options to
     * reach.
     */
    private static LexiconModel parse(String features) throws Exception {
        LexiconModel lexicon = new LexiconModel();
        ConfigHandlerFactory factory = new ConfigHandlerFactory();
        factory.setConfig(lexicon);
        String xml = "<app-definition type=\"DAB\">"
                + "<writing-system code=\"sw\" type=\"main\"/>"
                + "<writing-system code=\"en\" type=\"gloss\"><trait name=\"indexed\" value=\"true\"/></writing-system>"
                + "<features type=\"main\">" + features + "</features>"
                + "</app-definition>";
        factory.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return lexicon;
    }

    @Test
    public void omitOptionsMoveIntoEveryIndex() throws Exception {
        LexiconModel lexicon = parse("<feature name=\"omit-index-items-longer-than\" value=\"true\"/>"
                + "<feature name=\"omit-index-items-longer-than-number\" value=\"12\"/>");

        // The option is expected to be gone from the global settings once it has been copied into
        // the indexes.
        assertFalse(lexicon.getConfig().getSettings().containsKey("omit-index-items-longer-than"));
        // Guards the loop below, which would pass without checking anything if there were no
        // indexes.
        assertFalse(lexicon.getGlosses().isEmpty());
        for (IndexBuilder index : lexicon.getGlosses()) {
            assertEquals("true", index.getOptions().get("omit-index-items-longer-than"));
            assertEquals("12", index.getOptions().get("omit-index-items-longer-than-number"));
            // An option not listed among the features stays absent; it is not given a default.
            assertNull(index.getOptions().get("omit-index-items-starting-with"));
        }
    }

    @Test
    public void summaryGlossIsAddedUnlessTheFeatureIsListed() throws Exception {
        assertTrue(parse("").hasSummaryGloss());
        // Listing summary-gloss-part-of-speech with value false turns the summary gloss off, while
        // an empty features block leaves it on.
        assertFalse(parse("<feature name=\"summary-gloss-part-of-speech\" value=\"false\"/>").hasSummaryGloss());
    }
}
