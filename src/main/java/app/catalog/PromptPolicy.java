/*
 * Three prompt policies, each with a hyphenated string; the static block indexes every constant by
 * that string, so fromValue maps "after-days" to AFTER_DAYS.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum PromptPolicy {
    EVERY_TIME("every-time"),
    NEVER_AGAIN("never-again"),
    AFTER_DAYS("after-days");

    private static final Map byValue = new HashMap();

    static {
        for (PromptPolicy policy : EnumSet.allOf(PromptPolicy.class)) {
            byValue.put(policy.getValue(), policy);
        }
    }

    private final String value;

    PromptPolicy(String value) {
        this.value = value;
    }


    /**
     * Null, a different case such as "Every-Time", or an unknown string all give null.
     */
    public static PromptPolicy fromValue(String value) {
        PromptPolicy policy = null;
        if (value != null) {
            policy = (PromptPolicy) byValue.get(value);
        }

        return policy;
    }

    public String getValue() {
        return value;
    }


}
