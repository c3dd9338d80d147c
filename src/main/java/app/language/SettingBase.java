/*
 * Keeps languages in list order and also maps each code to its language for lookups by tag. Both
 * add overrides go through insertLanguage or addLanguage, which update the list and the map
 * together. The vernacular and primary languages are found by scanning the list and then cached,
 * and clear() empties the list, the map and both caches.
 */
package app.language;

import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** List of languages, also indexed by tag. */
public class SettingBase extends ArrayList {

    // Reset by clear()
    private Language cachedVernacular = null;
    private Language cachedPrimary = null;
    /**
     * Keyed by getCode(); when two languages share a code, the list keeps both and the map holds
     * the later one.
     */
    private final Map byTag = new HashMap();

    private void clearCaches() {
        this.cachedPrimary = null;
        this.cachedVernacular = null;
    }

    public void insertLanguage(int index, Language language) {
        super.add(index, language);
        byTag.put(language.getCode(), language);
    }

    @Override
    public void add(int index, Object language) {
        // The cast makes any non-Language argument fail with ClassCastException before anything is
        // stored.
        insertLanguage(index, (Language)language);
    }

    public boolean addLanguage(Language language) {
        boolean result = super.add(language);
        byTag.put(language.getCode(), language);
        return result;
    }

    public void disableAll() {
        var it = this.iterator();
        while (it.hasNext()) {
            Language opt = (Language)it.next();
            opt.setEnabled(false);
        }
    }

    @Override
    public void clear() {
        super.clear();
        this.byTag.clear();
        clearCaches();
    }

    public int countEnabled() {
        int count = 0;
        var it = this.iterator();
        while (it.hasNext()) {
            Language opt = (Language)it.next();
            if (opt.isEnabled()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Scans in list order and returns the first language whose sections lack VERNACULAR, or null
     * if there is none.
     */
    public Language getFirstNonVernacular() {
        for (var lang : (Iterable<Language>) this) {
            var sections = lang.getSections();
            if (!sections.contains(GlossType.VERNACULAR)) {
                return lang;
            }
        }
        return null;
    }

    public Language getVernacular() {
        // A language that is found stays cached until clear(); when none is found nothing is
        // cached, so each call scans again.
        if (cachedVernacular == null) {
            var it = this.iterator();
            while (it.hasNext()) {
                var item = it.next();
                var lang = (Language)item;
                if (lang.getSections().contains(GlossType.VERNACULAR)) {
                    this.cachedVernacular = lang;
                    break;
                }
            }
        }
        return this.cachedVernacular;
    }

    public Language getByTag(String langTag) {
        // Lookups are exact string matches, so "FR" does not find "fr"; a null or empty tag gives
        // null.
        if (StringUtils.isNotEmpty(langTag)) {
            return (Language)this.byTag.get(langTag);
        }
        return null;
    }

    public boolean hasTag(String langTag) {
        return getByTag(langTag) != null;
    }

    @Override
    public boolean add(Object language) {
        return addLanguage((Language)language);
    }

    /**
     * The language marked primary (the leading field), or null. The cached value is kept while
     * it stays primary.
     */
    public Language getPrimary() {
        // The cache is rechecked on every call: if the cached language has lost its primary flag,
        // the list is scanned again from the start.
        if (cachedPrimary == null || !cachedPrimary.isPrimary()) {
            this.cachedPrimary = null;
            for (var lang : (Iterable<Language>) this) {
                if (lang.isPrimary()) {
                    this.cachedPrimary = lang;
                    break;
                }
            }
        }
        return this.cachedPrimary;
    }

}
