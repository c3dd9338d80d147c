package keyboards;

import java.util.ArrayList;

/** The keyboards of the app config. */
public class KeyboardList extends ArrayList<InputResource> {

    /**
     * Appends a new keyboard and returns it for the caller to fill. Ids may repeat.
     */
    public InputResource addKeyboard(String id) {
        InputResource keyboard = new InputResource(id);
        add(keyboard);
        return keyboard;
    }
}
