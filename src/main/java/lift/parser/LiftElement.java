/*
 * Maps element names to constants that the handler can switch on. Each constant has a full name
 * and a short alias, and fromXmlName accepts either one.
 */
package lift.parser;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LiftElement {

	/**
	 * Stands for unknown elements and for empty slots in the handler's type stack.
	 */
	NONE("0"),

	CITATION("citation", "c"),

	DEFINITION("definition", "d"),

	ENTRY("entry", "e"),

	EXAMPLE("example", "x"),

	ETYMOLOGY("etymology", "y"),

	FIELD("field", "z"),

	FORM("form", "f"),

	GLOSS("gloss", "g"),

	GRAMMATICAL_INFO("grammatical-info", "h"),

	ILLUSTRATION("illustration", "i"),

	LEXICAL_UNIT("lexical-unit", "l"),

	LABEL("label"),

	LIFT("lift"),

	MAIN_ENTRY("main-entry", "m"),

	MEDIA("media", "md"),

	NOTE("note", "n"),

	PRONUNCIATION("pronunciation", "p"),

	RELATION("relation", "r"),

	REVERSAL("reversal", "q"),

	SENSE("sense", "s"),

	SPAN("span"),

	TEXT("text", "t"),

	TRAIT("trait", "tr"),

	TRANSLATION("translation", "a"),

	VARIANT("variant", "v");

	private static final Map<String, LiftElement> BY_NAME = new HashMap<>();

	// elements can be looked up by their full name or by their short alias
	static {
		for (LiftElement e : EnumSet.allOf(LiftElement.class)) {
			BY_NAME.put(e.getXmlName(), e);
			// An alias equal to the full name is not stored a second time.
			if (!e.getXmlName().equals(
					e.getAlias()))
				BY_NAME.put(e.getAlias(), e);
		}
	}

	private final String xmlName;
	private final String alias;

	private LiftElement(String name) {
		xmlName = name;
		alias = name;
	}

	private LiftElement(String name, String a) {
		xmlName = name;
		alias = a;
	}

	/**
	 * Never returns null: a null or unknown name gives NONE, so callers can switch on the result
	 * directly.
	 */
	public static LiftElement fromXmlName(String name) {
		LiftElement e = null;
		if (name != null)
			e = BY_NAME.get(name);
		if (e == null)
			return NONE;
		return e;
	}

	public String getAlias() {
		return alias;
	}

	public String getXmlName() {
		return xmlName;
	}

}
