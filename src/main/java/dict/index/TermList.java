package dict.index;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Terms read from the dictionary, each with the key of the source it came from.
 */
public class TermList {

    private final Map<String, Term> terms = new LinkedHashMap<>();

    public boolean contains(final String text) {
        return terms.containsKey( text );
    }

    public Term add(final String text) {
        Term term = new Term();
        terms.put( text, term );
        return term;
    }

    public static class Term {
        private String source;

        public void setSource(final String source) {
            this.source = source;
        }
    }

}
