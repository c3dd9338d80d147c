/*
 * Builds content handlers for the base factory and passes each one the lexicon and GUID setting,
 * so both setters take effect only for handlers created after they are called.
 */
package lift.parser;

import dict.index.LexiconModel;

import parsing.BaseContentHandler;
import parsing.BaseHandlerFactory;

public class LiftHandlerFactory extends BaseHandlerFactory {
	private boolean generateGuids = false;
	private LexiconModel lexicon;

	public void setGenerateGuids(boolean generateGuids) {
		this.generateGuids = generateGuids;
	}

	public void setLexicon(LexiconModel lexicon) {
		this.lexicon = lexicon;
	}

	@Override
	protected BaseContentHandler createHandler() {
		LiftContentHandler handler = new LiftContentHandler();
		handler.setLexicon(lexicon);
		handler.setGenerateGuids(generateGuids);
		return handler;
	}
}
