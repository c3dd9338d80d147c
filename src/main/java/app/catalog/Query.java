/*
 * Holds an enabled flag, text, description and a Translations set; changing the text or the
 * description discards the cached pattern and match count through clearCache.
 */
package app.catalog;

import java.util.regex.Pattern;
import util.StringUtils;

public class Query {
    private boolean enabled;
    private String text;
    private String description = "";
    private Pattern pattern = null;
    private int matchCount = 0;
    private final Translations translations;

    /**
     * The constructor argument is not stored in text: when it has text it becomes the translation
     * under Translations.defaultKey, and text starts empty.
     */
    public Query(String text) {
        this.translations = new Translations();
        if (StringUtils.hasText(text)) {
            this.translations.addTranslation(Translations.defaultKey, text);
        }
        this.text = "";
        this.description = "";
        this.enabled = true;
    }

    private void clearCache() {
        pattern = null;
        matchCount = 0;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setText(String text) {
        this.text = text;
        clearCache();
    }

    /**
     * Goes through putTranslation, so a repeated id replaces the earlier description instead of
     * adding a second entry.
     */
    public void addTranslation(String id, String description) {
        translations.putTranslation(id, description);
    }

    public void setDescription(String description) {
        this.description = description;
        clearCache();
    }
}
