package lookup;

import util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

import dict.index.MatchType;
import dict.index.Sense;
import search.SearchPattern;

/**
 * SAX event handler that scans the XHTML representation of a dictionary entry for matches to a given search pattern.
 * The searched content includes the headword, the definition or gloss, the examples and link texts. The first match
 * found is recorded on the match collector with a state and a score that depend on where it was found.
 */
public class EntryMatchHandler
        extends ElementTrackingHandler {
    private SearchPattern patternBuilder;
    private Sense matchCollector;
    private Pattern pattern;

    private boolean inHeadword = false;
    private boolean inDefinition = false;
    private boolean inExample = false;
    private boolean matched = false;

    /**
     * Null or empty text is ignored. Unless the search is literal, the text is folded the same way
     * SearchPattern folds the term, so both sides compare alike. Scores rank headword 200, gloss
     * 150, example 100 and other 50. The headword is tested first, so it wins when flags overlap.
     */
    private void checkText(String word) {
        if (StringUtils.isNotEmpty(word)) {
            String term = word;

            if (!patternBuilder.isLiteral()) {
                term = StringUtils.fold(word);
            }
            Matcher m = pattern.matcher(term);
            if (m.find()) {
                if (inHeadword) {
                    matchCollector.setMatchState(MatchType.MATCHED_LEXICAL_NAME);
                    matchCollector.setMatchScore(200);
                } else if (inDefinition) {
                    matchCollector.setMatchState(MatchType.MATCHED_GLOSS);
                    matchCollector.setMatchScore(150);
                } else if (inExample) {
                    matchCollector.setMatchState(MatchType.MATCHED_EXAMPLE);
                    matchCollector.setMatchScore(100);
                } else {
                    matchCollector.setMatchState(MatchType.MATCHED_OTHER);
                    matchCollector.setMatchScore(50);
                }
                // From here on, start and end events are ignored, so only the first match is
                // recorded.
                matched = true;
            }
        }
    }

    @Override
    public void endDocument() {
        super.endDocument();
    }

    @Override
    protected void endElement(String qName, String uri) {
        if (!matched) {
            if (qName.equalsIgnoreCase("span")) {
                // Checked before the flag below is cleared, so the text is scored for the section
                // this span closes.
                checkText(uri);

                // isNotEmpty also skips the empty name pushed for spans without a class.
                String tag = peekTag();

                if (StringUtils.isNotEmpty(tag)) {
                    if (tag.equalsIgnoreCase("mainheadword")) {
                        inHeadword = false;
                    } else if (tag.equalsIgnoreCase("definitionorgloss")) {
                        inDefinition = false;
                    } else if (tag.equalsIgnoreCase("examplescontents")) {
                        inExample = false;
                    }
                }
                // One pop per span end balances the one push per span start.
                popTag();
            } else if (qName.equalsIgnoreCase("a")) {
                // Link text is scored under the flags of the enclosing spans. Links are not pushed
                // on the stack.
                checkText(uri);
            }
        }
    }

    @Override
    protected void startElement(String qName, Attributes attribs) {
        if (!matched) {
            if (qName.equalsIgnoreCase("span")) {
                String tag = attribs.getValue("class");

                // A span without a class is still pushed, as "", so that its end pops exactly one
                // entry.
                if (tag == null) {
                    tag = "";
                }
                tagStack.add(tag);
                if (tag.equalsIgnoreCase("mainheadword")) {
                    inHeadword = true;
                } else if (tag.equalsIgnoreCase("definitionorgloss")) {
                    inDefinition = true;
                } else if (tag.equalsIgnoreCase("examplescontents")) {
                    inExample = true;
                }
            }
        }
    }

    /**
     * Sets the object on which the match state and score of the scanned entry are recorded.
     *
     * @param matches the object receiving the match results
     */
    public void setMatchCollector(Sense matches) {
        this.matchCollector = matches;
    }

    public void setPatternBuilder(SearchPattern builder) {
        this.patternBuilder = builder;
        // The pattern is fetched once here, so the builder's text and options must be set before
        // this call.
        this.pattern = patternBuilder.getPattern();
    }

    @Override
    public void startDocument() {
        // Resets per document, so a reused handler records MATCHED_NONE until something matches
        // and starts outside every section. The collector must be set before this runs.
        matched = false;
        inHeadword = inDefinition = inExample = false;
        tagStack.clear();
        matchCollector.setMatchState(MatchType.MATCHED_NONE);
    }
}
