/*
 * Lists the converter modes, each with a string code, and maps codes back to their constants.
 */
package app.language;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TransformMode {
    DEFAULT("default"),
    SIMPLE("simple"),
    ICU_RULES("icu-rules"),
    SAME_AS("same-as"),
    NONE("none");

    private static final Map byCode = new HashMap();

    private final String code;

    static {
        for (var val : EnumSet.allOf(TransformMode.class)) {
            byCode.put(val.getCode(), val);
        }
    }

    private TransformMode(String code) {
        this.code = code;
    }

    /**
     * Exact, case-sensitive lookup: "icu-rules" gives ICU_RULES, while null or an unknown code
     * such as "ICU-RULES" gives null.
     */
    public static TransformMode fromCode(String code) {
        if (code != null) {
            return (TransformMode) byCode.get(code);
        }
        return null;
    }

    public String getCode() {
        return this.code;
    }
}
