package xml;

import java.util.ArrayList;
import java.util.List;

import app.handler.ConfigHandler;

import org.xml.sax.Attributes;

/**
 * Turns SAX events into two hooks: startElement(name, attributes) when an element opens, and
 * endElement(name, text) when it closes, with the text collected since the last start or end tag.
 * getParentElement is the element enclosing the one being handled ("" at the root).
 */
public abstract class XmlHandlerBase extends ConfigHandler {
    private final List<String> elements = new ArrayList<>();
    private final StringBuilder characters = new StringBuilder();

    protected abstract void startElement(String qName, Attributes attributes);

    protected abstract void endElement(String qName, String text);

    protected String getParentElement() {
        return elements.isEmpty() ? "" : elements.get(elements.size() - 1);
    }

    @Override
    public void startDocument() {
        elements.clear();
        characters.setLength(0);
    }

    @Override
    public void endDocument() {
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = elementName(localName, qName);
        // Text before a child's start tag is discarded. endElement therefore sees only the text
        // after the last tag, and mixed content loses its leading part.
        characters.setLength(0);
        // The hook runs before the name is pushed, so getParentElement inside it returns the
        // enclosing element, not this one.
        startElement(name, attributes);
        elements.add(name);
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        String name = elementName(localName, qName);
        String text = characters.toString();
        characters.setLength(0);
        // The name is popped before the hook runs, so in endElement the parent is again the
        // enclosing element. The guard keeps an unbalanced end tag from throwing.
        if (!elements.isEmpty()) {
            elements.remove(elements.size() - 1);
        }
        endElement(name, text);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one run of text across several calls; appending joins them.
        characters.append(ch, start, length);
    }

    private static String elementName(String localName, String qName) {
        // qName is preferred; localName is used when the parser gives no qName.
        return (qName == null || qName.isEmpty()) ? localName : qName;
    }
}
