package parsing;

import app.handler.ConfigHandler;

import org.xml.sax.Attributes;

/**
 * SAX handler that passes each element to startElement(name, attributes) and
 * endElement(name, text), where name is the element's local name and text the characters
 * read since the last start or end tag. The characters are cleared after each hook returns,
 * so a start hook can still read the text that came before its tag.
 */
public abstract class BaseContentHandler extends ConfigHandler {

	private final StringBuilder characters = new StringBuilder();

	protected abstract void startElement(String name, Attributes atts);

	protected abstract void endElement(String name, String text);

	@Override
	public void startDocument() {
		characters.setLength(0);
	}

	@Override
	public void endDocument() {
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes atts) {
		startElement(localName(localName, qName), atts);
		clearCharacters();
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		// The text is all character data since the previous tag, so in mixed content it holds only
		// the tail after the last child.
		endElement(localName(localName, qName), getCharacters());
		clearCharacters();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		characters.append(ch, start, length);
	}

	protected String getCharacters() {
		return characters.toString();
	}

	protected void clearCharacters() {
		characters.setLength(0);
	}

	/**
	 * The start tag as markup, e.g. {@code <span lang="fr">}.
	 */
	protected String buildStartTag(String name, Attributes atts) {
		StringBuilder tag = new StringBuilder("<").append(name);
		for (int i = 0; i < atts.getLength(); i++) {
			// "&" is replaced first, so the "&" of the entities added next is not escaped a second
			// time.
			tag.append(' ').append(atts.getQName(i)).append("=\"")
					.append(atts.getValue(i).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"))
					.append('"');
		}
		return tag.append('>').toString();
	}

	private static String localName(String localName, String qName) {
		// Parsers without namespace support report an empty local name; the prefix is then cut
		// from the qName, so "w:p" gives "p".
		if (localName != null && !localName.isEmpty())
			return localName;
		int colon = qName.indexOf(':');
		return (colon < 0) ? qName : qName.substring(colon + 1);
	}
}
