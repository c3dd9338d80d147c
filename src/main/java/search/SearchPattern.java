package search;

import util.StringUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.style.OutputFormat;

/**
 * Holds a search term with its options and builds the regular expression used to find the term in dictionary entries.
 * For FLEx XHTML output the whole-word delimiters also accept the boundaries of markup tags.
 */
public class SearchPattern {
    private final OutputFormat mode;
    private boolean literal;
    private boolean wholeWord;
    private String text;
    private int patternFlags;
    private List entries;
    private Pattern pattern;

    /**
     * Defaults: whole-word matching on, and the term folded rather than literal.
     */
    public SearchPattern(OutputFormat fileMode) {
        mode = fileMode;
        entries = new ArrayList();
        wholeWord = true;
        literal = false;
    }

    private void compilePattern() {
        if (mode == OutputFormat.FLEX_XHTML) {
            // Compiled on the first getPattern() and then cached. Changes to text, flags or
            // options after that are not picked up.
            pattern = Pattern.compile(buildFlexXhtmlRegex(), getPatternFlags());
        } else {
            pattern = Pattern.compile(buildRegex(), getPatternFlags());
        }
    }

    public List getEntries() {
        return entries;
    }

    public Pattern getPattern() {
        if (pattern == null) {
            compilePattern();
        }
        return pattern;
    }

    /**
     * Defaults to 0, meaning no extra regex flags.
     */
    public int getPatternFlags() {
        return patternFlags;
    }

    public String buildRegex() {
        // Folded unless literal, matching the folding that EntryMatchHandler applies to entry
        // text.
        String word = (literal) ? text : StringUtils.fold(text);
        String searchPattern = Pattern.quote(word);

        if (wholeWord) {
            // The term is quoted, so regex characters in it match literally. For "cat", " cat."
            // and "(cat)" match, but "cats" does not.
            searchPattern = "(^|\\s|\\()" + Pattern.quote(word) +
                    "($|\\s|\\.|,|!|\\?|\\))";
        }
        return searchPattern;
    }

    public String buildFlexXhtmlRegex() {
        String word = (literal) ? text : StringUtils.fold(text);
        String searchPattern = Pattern.quote(word);

        if (wholeWord) {
            // The angle brackets also count as word edges, so ">cat<" inside markup matches as a
            // whole word.
            searchPattern = "(^|\\s|\\(|>)" + Pattern.quote(word) +
                    "($|\\s|\\.|,|!|\\?|\\)|<)";
        }
        return searchPattern;
    }

    public String getText() {
        return text;
    }

    public boolean isLiteral() {
        return literal;
    }

    public boolean isWholeWord() {
        return wholeWord;
    }

    public void setLiteral(boolean literal) {
        this.literal = literal;
    }

    public void setWholeWord(boolean wholeWord) {
        this.wholeWord = wholeWord;
    }

    public void setPatternFlags(int patternFlags) {
        this.patternFlags = patternFlags;
    }

    public void setText(String text) {
        // Stored in NFC, the form entry text is in, so a literal term with accents matches; a
        // folded term drops the accents anyway. A null text makes Normalizer throw
        // NullPointerException.
        this.text = Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
