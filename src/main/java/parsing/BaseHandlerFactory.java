package parsing;

import app.handler.BaseConfigHandlerFactory;

/**
 * Parses a stream with a fresh {@link BaseContentHandler} from createHandler (see
 * {@link BaseConfigHandlerFactory#parse}).
 */
public abstract class BaseHandlerFactory extends BaseConfigHandlerFactory {

	/**
	 * Narrows the return type, so every subclass must supply a BaseContentHandler.
	 */
	@Override
	protected abstract BaseContentHandler createHandler();
}
