package app.navigation;

import app.catalog.PassageList;

/**
 * An item of the bottom navigation bar (a config menu entry, see app.menu.MenuEntry).
 */
public interface NavigationItem {
    /** The key an item leads to, e.g. a document or feed id; an item may have none. */
    class Target {
        private final String key;

        public Target(String key) {
            this.key = key;
        }

        /**
         * Null and "" both count as no key, so getKey() may return either one when this is false.
         */
        public boolean hasKey() {
            return key != null && !key.isEmpty();
        }

        public String getKey() {
            return key;
        }
    }

    NavigationKind getKind();

    String getLabel(String languageCode);

    boolean hasIcon();

    PassageList getIconSet();

    Target getTarget();
}
