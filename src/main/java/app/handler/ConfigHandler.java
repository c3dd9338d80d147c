package app.handler;

import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler for the app config XML; BaseConfigHandlerFactory makes one per parse.
 */
public abstract class ConfigHandler extends DefaultHandler {
}
