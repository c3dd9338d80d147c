package app.handler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Parses a config XML stream with a fresh handler from createHandler.
 */
public abstract class BaseConfigHandlerFactory {

    protected abstract ConfigHandler createHandler();

    /**
     * Runs the whole document through a new handler and returns it; the stream is not closed.
     */
    public ConfigHandler parse(InputStream input) throws IOException, SAXException {
        ConfigHandler handler = createHandler();
        try {
            // A new parser for each call, so no parser state is shared between parses.
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            parser.parse(input, handler);
        } catch (ParserConfigurationException e) {
            // A parser setup failure is reported as SAXException, so the method throws only IO and
            // SAX exceptions.
            throw new SAXException(e);
        }
        return handler;
    }
}
