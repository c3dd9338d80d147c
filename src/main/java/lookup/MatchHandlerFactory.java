/*
 * Builds EntryMatchHandler instances that all share the Sense collector and SearchPattern stored
 * on the factory, so every handler it creates records its match state and score on the same
 * object.
 */
package lookup;

import dict.index.Sense;
import parsing.BaseContentHandler;
import parsing.BaseHandlerFactory;
import search.SearchPattern;

/**
 * Content handler factory that creates {@link EntryMatchHandler} instances for scanning dictionary entries.
 */
public class MatchHandlerFactory
        extends BaseHandlerFactory {
    private SearchPattern patternBuilder;
    private Sense matchCollector;

    public MatchHandlerFactory() {
        super();
    }

    @Override
    protected BaseContentHandler createHandler() {
        EntryMatchHandler handler;

        handler = new EntryMatchHandler();
        // Both setters must be called before createHandler runs. setPatternBuilder calls
        // getPattern on the builder at once, so a null builder throws NullPointerException here.
        // startDocument also writes to the collector.
        handler.setMatchCollector(matchCollector);
        handler.setPatternBuilder(patternBuilder);

        return (handler);
    }

    public void setMatchCollector(Sense matches) {
        this.matchCollector = matches;
    }

    public void setPatternBuilder(SearchPattern builder) {
        this.patternBuilder = builder;
    }

}
