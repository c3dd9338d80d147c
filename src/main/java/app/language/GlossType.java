/*
 * Enumerates the four roles a language can hold in a module, each paired with a lowercase string
 * code.
 */
package app.language;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents module sections
 * used to categorize translations.
 */
public enum GlossType {
    VERNACULAR("main"),
    GLOSS("gloss"),
    FORMATTING("formatting"),
    INTERFACE("interface");

    /**
     * Filled once by the static block, mapping each code string to its constant.
     */
    private static final Map BY_CODE = new HashMap();

    private final String code;

    static {
        for (var s : EnumSet.allOf(GlossType.class)) {
            BY_CODE.put(s.getCode(), s);
        }
    }

    private GlossType(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
