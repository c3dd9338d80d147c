/*
 * Pairs a language code with its own Translations; setTranslation replaces the text under an
 * existing key or appends a new entry.
 */
package app.catalog;

public class Language {
    private String code;
    private final Translations translations;
    private boolean active = true;

    public Language(String code) {
        this.code = code;
        this.translations = new Translations();
    }

    public Translation setTranslation(String key, String text) {
        return translations.putTranslation(key, text);
    }

    public String getCode() {
        return code;
    }

    public Translations getTranslations() {
        return translations;
    }

    /**
     * LanguageCatalog indexes languages by the code they had when added, so after this change the
     * new code is found only through its case-insensitive scan.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
