package menus;

import java.util.ArrayList;

import app.menu.MenuEntry;

/** A menu of the app config (&lt;menu-items type="drawer|bottom" enabled=&gt;). */
public class Menu extends ArrayList<MenuEntry> {
    /**
     * Enabled unless the config turns it off.
     */
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
