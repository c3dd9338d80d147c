package app.navigation;

import app.settings.Setting;

/**
 * The navigation menu of the app and what it tells its host.
 */
public final class NavigationMenu {
    /**
     * Not instantiable; the class only holds the Listener interface.
     */
    private NavigationMenu() {
    }

    public interface Listener {
        /** A screen of the menu is asked for by number (1 add user, 2 users list). */
        void onNavigate(int id);

        void onItemSelected(int id);

        void onMenuItemSelected(int id);

        void onSettingChanged(Setting setting);
    }
}
