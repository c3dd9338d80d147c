package app.menu;

import app.catalog.PassageList;
import app.catalog.Translations;
import app.navigation.NavigationItem;
import app.navigation.NavigationKind;
import model.ImageList;

/**
 * An entry of a config menu (drawer or bottom bar): its type, title, link and link id per
 * language, and its icons in several sizes. The config reader fills it through setType() and the
 * title/link/link-id/image lists.
 */
public class MenuEntry implements NavigationItem {
    /**
     * A new entry is a plain link until setType() is called, the same fallback
     * NavigationKind.fromValue uses.
     */
    private NavigationKind type = NavigationKind.LINK;
    private final Translations title = new Translations();
    private final Translations link = new Translations();
    private final Translations linkId = new Translations();
    private final ImageList images = new ImageList("");

    public NavigationKind getType() {
        return type;
    }

    public void setType(NavigationKind type) {
        this.type = type;
    }

    public Translations getTitle() {
        return title;
    }

    public Translations getLink() {
        return link;
    }

    public Translations getLinkId() {
        return linkId;
    }

    public ImageList getImages() {
        return images;
    }

    @Override
    public String getLabel(String languageCode) {
        return title.getTextOrDefault(languageCode);
    }

    public String getLink(String languageCode) {
        return link.getTextOrDefault(languageCode);
    }

    /** The page id of the entry (e.g. a Facebook page), from its link id. */
    public String getPageId(String languageCode) {
        return linkId.getTextOrDefault(languageCode);
    }

    @Override
    public boolean hasIcon() {
        // True as soon as the image list holds any icon.
        return !images.isEmpty();
    }

    /**
     * getIcons(), getIconSet() and getImages() all return the same list, so a change made through
     * one shows in the others.
     */
    public PassageList getIcons() {
        return images;
    }

    @Override
    public NavigationKind getKind() {
        return type;
    }

    @Override
    public PassageList getIconSet() {
        return images;
    }

    @Override
    public Target getTarget() {
        // The target always follows the link under Translations.defaultKey, not the link of the
        // interface language.
        return new Target(link.getTextOrDefault(Translations.defaultKey));
    }
}
