/*
 * Dialog button actions, each with a lowercase hyphenated string; the static block indexes every
 * constant by that string, so fromValue can turn "no-thanks" into NO_THANKS or "sign-out" into
 * SIGN_OUT.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DialogAction {
    OK("ok"),
    CANCEL("cancel"),
    YES("yes"),
    NO("no"),
    NO_THANKS("no-thanks"),
    CLOSE("close"),
    DELETE("delete"),
    SIGN_OUT("sign-out");

    private static final Map byValue = new HashMap();

    static {
        for (DialogAction action : EnumSet.allOf(DialogAction.class)) {
            byValue.put(action.getValue(), action);
        }
    }

    private final String value;

    DialogAction(String value) {
        this.value = value;
    }


    /**
     * The lookup is exact and case-sensitive; null input or an unlisted string returns null.
     */
    public static DialogAction fromValue(String value) {
        DialogAction action = null;
        if (value != null) {
            action = (DialogAction) byValue.get(value);
        }

        return action;
    }

    public String getValue() {
        return value;
    }


}
