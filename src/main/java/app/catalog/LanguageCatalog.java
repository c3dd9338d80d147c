package app.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LanguageCatalog extends ArrayList {
    private String defaultCode = "en";
    /**
     * A blank language held by the catalog but not added to the list.
     */
    private final Language emptyLanguage = new Language("");
    private Map byCode;

    public LanguageCatalog() {

        resetIndex();

    }

    private void resetIndex() {
        byCode = new HashMap();
    }

    /**
     * Adding a code twice leaves both languages in the list, while the index points only to the
     * newer one.
     */
    public Language addLanguage(String code) {
        Language language = new Language(code);
        this.add(language);
        byCode.put(code, language);
        return language;
    }

    public void putTranslation(String name, String langCode, String text) {
        Language language = getOrAddLanguage(langCode);
        language.setTranslation(name, text);
    }

    // if translations exist for this code, returns the first one's text. Otherwise, null
    public String getDefaultText(String code) {
        Translations t = findTranslations(code);
        return t != null ? t.getFirstText() : null;
    }

    /**
     * Clears the index together with the list so that lookups do not return removed languages.
     */
    @Override
    public void clear() {
        super.clear();
        byCode.clear();
    }

    public String getDefaultCode() {
        return defaultCode;
    }

    /**
     * Tries the exact index first, then a case-insensitive scan. A scan hit is not cached, and a
     * null code throws in the scan.
     */
    public Language findLanguage(String code) {
        Language l = (Language) byCode.get(code);
        if (l == null) {
            for (Language l2 : (Iterable<Language>) this) {
                if (l2.getCode().equalsIgnoreCase(code)) {
                    l = l2;
                    break;
                }
            }
        }
        return l;
    }

    public Language getOrAddLanguage(String code) {
        Language l = findLanguage(code);
        if (l == null) {
            l = addLanguage(code);
        }
        return l;
    }

    // if translations exist and a text with this key exists, return it as a string
    // otherwise return null
    public String getText(String langCode, String key) {
        Translations t = findTranslations(langCode);
        return t != null ? t.getText(key) : null;
    }

    // find the translations for a language code
    public Translations findTranslations(String code) {
        Translations t = null;
        Language l = findLanguage(code);
        if (l != null) {
            t = l.getTranslations();
        }
        return t;
    }

    // scan all translations for a key value
    public boolean containsKey(String key) {
        boolean contains = false;
        for (Object language : this) {
            if (((Language) language).getTranslations().containsKey(key)) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    /**
     * The index entry is removed under the stored code, which may differ in case from the given
     * one.
     */
    public void removeLanguage(String code) {
        Language language = findLanguage(code);
        if (language != null) {
            this.remove(language);
            byCode.remove(language.getCode());
        }
    }

    public void setDefaultCode(String code) {
        defaultCode = code;
    }

    /** The text of an id in the default language (else its first text). */
    public String getText(String key) {
        Translations t = findTranslations(key);
        return t != null ? t.getTextOrDefault(getDefaultCode()) : null;
    }

    /** The texts of an id by language, or null. */
    public Translations find(String key) {
        return findTranslations(key);
    }
}
