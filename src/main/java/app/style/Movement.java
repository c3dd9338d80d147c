/*
 * Names where a field may be moved relative to senses and examples, each with its stored string;
 * PlacementRuleList reports NONE when no rule applies.
 */
package app.style;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Movement {

    NONE                 ("none"),
    MOVE_BEFORE_SENSES   ("before-senses"),
    MOVE_BEFORE_EXAMPLES ("before-examples"),
    MOVE_AFTER_EXAMPLES  ("after-examples"),
    MOVE_AFTER_SENSES    ("after-senses");

    private final String value;

    private Movement(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    private static final Map valueMap = new HashMap();

    static {
        for (Movement enumValue : EnumSet.allOf(Movement.class)) {
            valueMap.put(enumValue.getValue(), enumValue);
        }
    }

    /**
     * Case-sensitive lookup; unlike PlacementRuleList.getMovement, it gives null rather than NONE
     * when the string is null or unknown.
     */
    public static Movement fromValue(String value) {
        if (value != null) {
            return (Movement) valueMap.get(value);
        } else {
            return null;
        }
    }
}
