package app.catalog;

import java.util.ArrayList;

import app.language.Language;

/** The interface languages of the app, in the order the config lists them. */
public class LanguageList extends ArrayList<Language> {
    private boolean useSystemLanguage;

    /** The language with this tag (ignoring case), or null. */
    public Language findLanguage(String code) {
        for (Language language : this) {
            // getCode() must not be null; a null code argument matches no language.
            if (language.getCode().equalsIgnoreCase(code)) {
                return language;
            }
        }
        return null;
    }

    public boolean hasLanguage(String code) {
        return findLanguage(code) != null;
    }

    public void addAt(int index, Language language) {
        // An index past the end appends instead of throwing; a negative index still throws
        // IndexOutOfBoundsException.
        add(Math.min(index, size()), language);
    }

    public void clearLanguages() {
        clear();
    }

    /** Whether the device's language is chosen when the list has it. */
    public void setUseSystemLanguage(boolean useSystemLanguage) {
        this.useSystemLanguage = useSystemLanguage;
    }

    private Language selected;

    public boolean usesDeviceLanguage() {
        return useSystemLanguage;
    }

    /** Selects the interface language with this code (see AppConfig.getLanguage). */
    public void select(String code) {
        Language language = findLanguage(code);
        // An unknown code keeps the previous selection instead of clearing it.
        if (language != null) {
            selected = language;
        }
    }

    public Language getSelected() {
        return selected;
    }
}
