package app.common;

import app.catalog.Translations;
import app.config.AppConfig;

import java.util.Locale;

/**
 * Looks up the UI texts of the current config by key, in the interface language (or the text of
 * the default language). The app sets the config once it is loaded; until then, and for unknown
 * keys, the key itself is returned.
 */
public class Translator {
    /**
     * A single shared instance, so setConfig affects every caller.
     */
    public static final Translator INSTANCE = new Translator();

    private AppConfig config;

    private Translator() {
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    public String translate(String key) {
        if (config == null || config.getTranslations() == null) {
            return key;
        }
        Translations translations = config.getTranslations().findTranslations(key);
        if (translations == null) {
            return key;
        }
        // Uses the device locale's language only when getLanguage returns null.
        String code = config.getLanguage() != null ? config.getLanguage().getCode() : Locale.getDefault().getLanguage();
        String text = translations.getTextOrDefault(code);
        // When no text is found in the language or the default, the key itself is shown.
        return text != null ? text : key;
    }
}
