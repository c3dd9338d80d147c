package app.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import util.StringUtils;

public class Translations extends ArrayList {
    /**
     * This field is public and not final, so reassigning it changes default lookups everywhere.
     */
    public static String defaultKey = "default";
    private Map byKey;

    public Translations() {

        // keys should be unique but are not validated
        resetIndex();
    }

    private void resetIndex() {
        byKey = new HashMap();
    }

    public Translation addTranslation(String key, String text) {
        Translation t = new Translation(key, text);
        this.add(t);
        // A null key is kept in the list but not indexed; findTranslation reaches it through the
        // blank-key scan.
        if (key != null) {
            byKey.put(key, t);
        }
        return t;
    }

    // checks if the key is found. If found, replace the value. Otherwise add a new one.
    // if default key or null key, finds and replaces the first one with blank key
    public Translation putTranslation(String key, String text) {
        Translation translation = findTranslation(key);
        if (translation == null) {
            translation = addTranslation(key, text);
        } else {
            translation.setText(text);
        }
        return translation;
    }

    // if a translation exists, returns its text, otherwise returns the empty string
    public String getFirstText() {
        return this.isEmpty() ? "" : ((Translation) this.get(0)).getText();
    }

    @Override
    public void clear() {
        super.clear();
        // The check protects against clear being called before the index exists.
        if (byKey!=null) byKey.clear();
    }

    // return the first non-empty text value
    public String getDefaultText() {
        for (Object t : this) {
            if (StringUtils.hasText(((Translation) t).getText())) {
                return ((Translation) t).getText();
            }
        }
        return "";
    }

    /**
     * Equal when sizes match and every key in this set resolves in the other to equal text.
     * Duplicate keys can make that one-sided. A null text throws.
     */
    @Override
    public boolean equals(Object other) {
        boolean match = false;
        if (other instanceof Translations) {
            Translations otherTranslations = (Translations) other;
            match = otherTranslations.size() == size();

            if (match) {
                for (Object item : this) {
                    Translation mine = (Translation) item;
                    Translation col = otherTranslations.findTranslation(mine.getKey());
                    if ((col == null) || (!mine.getText().equals(col.getText()))) {
                        match = false;
                        break;
                    }
                }

            }
        }
        return match;
    }

    // find the translation and return its text, otherwise return null
    public String getText(String key) {
        Translation t = findTranslation(key);

        return t != null ? t.getText() : null;
    }

    /**
     * Falls back to the key's own text, then the "default" entry, then the first non-empty text,
     * and finally "".
     */
    public String getTextOrDefault(String key) {
        String text;
        Translation t = findTranslation(key);
        if (t != null) {
            text = t.getText();
        } else {
            t = findTranslation(defaultKey);
            text = t != null ? t.getText() : getDefaultText();
        }
        return text;
    }


    /**
     * Tries the index first. The scan then lets a null key or "default" match a blank-keyed entry,
     * and other keys match by exact equality.
     */
    public Translation findTranslation(String key) {
        Translation t = null;
        if (key != null) {
            t = (Translation) byKey.get(key);
        }

        if (t == null) {
            for (Object item : this) {
                Translation candidate = (Translation) item;
                boolean isBlank = candidate.isDefault();
                // a null or default key matches a blank-keyed translation
                boolean wantsDefault = key == null || key.equals(defaultKey);
                if (isBlank && wantsDefault) {
                    return candidate;
                }
                // A null key that finds no blank-keyed entry makes no match here and moves on.
                if (!isBlank && candidate.getKey().equals(key)) {
                    return candidate;
                }
            }
        }
        return t;
    }

    public boolean hasAnyText() {
        boolean hasText = false;
        for (Object item : this) {
            if (StringUtils.hasText(((Translation) item).getText())) {
                hasText = true;
                break;
            }
        }
        return hasText;
    }

    public boolean containsKey(String key) {
        return findTranslation(key) != null;
    }


    /** The text for a language code (else the default text). */
    public String get(String languageCode) {
        return getTextOrDefault(languageCode);
    }
}
