/*
 * Holds the web-app manifest settings as mutable fields set one by one: the names, language, text
 * direction, colour, display and orientation, the start URL, and the repository to use. Each
 * setter stores its argument unchanged, with no parsing or checks.
 */
package model;

import app.catalog.TextDirection;

/** The web-app manifest of the app config (&lt;pwa-manifest&gt;, &lt;pwa-text&gt;, &lt;pwa-repository&gt;). */
public class PwaSettings {
    private String name;
    private String shortName;
    private String language;
    /**
     * Kept as a TextDirection value rather than as text; null until set.
     */
    private TextDirection textDirection;
    private String backgroundColor;
    private String display;
    private String orientation;
    private String startUrl;
    /**
     * Starts true, while every other field here starts null; repositoryUrl and repositoryBranch
     * are stored independently of this flag.
     */
    private boolean useDefaultRepository = true;
    private String repositoryUrl;
    private String repositoryBranch;

    public void setName(String name) {
        this.name = name;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTextDirection(TextDirection textDirection) {
        this.textDirection = textDirection;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    public void setUseDefaultRepository(boolean useDefaultRepository) {
        this.useDefaultRepository = useDefaultRepository;
    }

    public void setRepositoryUrl(String repositoryUrl) {
        this.repositoryUrl = repositoryUrl;
    }

    public void setRepositoryBranch(String repositoryBranch) {
        this.repositoryBranch = repositoryBranch;
    }
}
