package app.language;

import util.StringUtils;

import java.util.List;

/**
 * Splits a hyphenated tag into a primary language plus optional extlang, script, region and
 * variant. Each later subtag is classified only by its length and by whether it starts with a
 * digit. For example "zh-Hant-TW" gives language "zh", script "Hant" and region "TW".
 */
public class LanguageTag {

    private String language;
    private String tag;

    // Optional subtags (BCP 47-ish; not fully normalized)
    private String extlang;  // ISO 639-3 (len=3), and not region
    private String script;   // ISO 15924 (len=4)
    private String region;   // ISO 3166-1 (len=2) or M49 (len=3)
    private String variant;  // 5-8 alnum OR 4 alnum starting with digit

    public LanguageTag(String tag) {
        parse(tag);
    }

    private boolean hasExtlang() {
        return StringUtils.isNotEmpty(extlang);
    }

    /** Resets all fields to null. */
    public void clear() {
        this.tag = null;
        this.language = null;
        this.extlang  = null;
        this.script   = null;
        this.region   = null;
        this.variant  = null;
    }

    /** Returns the raw tag string. */
    public String getTag() {
        return StringUtils.emptyIfNull(tag);
    }

    /** Returns the primary language subtag. */
    public String getLanguage() {
        return StringUtils.emptyIfNull(language);
    }

    /** True if a region has been parsed. */
    public boolean hasRegion() {
        return StringUtils.isNotEmpty(region);
    }

    /** True if a script has been parsed. */
    public boolean hasScript() {
        return StringUtils.isNotEmpty(script);
    }

    /** True if a variant has been parsed. */
    public boolean hasVariant() {
        return StringUtils.isNotEmpty(variant);
    }

    /** Reparses this instance in place. */
    public void parse(String tagText) {
        // Clearing first makes a reparse start empty, so no subtag from the previous tag survives.
        clear();
        tag = tagText;

        List parts = StringUtils.split(tagText, '-');
        // With no parts only the raw tag is kept, and getLanguage then returns "".
        if (parts.isEmpty()) {
            return;
        }

        // Primary language (first subtag after split)
        language = (String) parts.get(0);

        // Parse remaining subtags
        int index = 0;
        for (String part : (List<String>) parts) {
            // The first is the primary language
            if (index > 0) {
                int plen = part.length();
                // The first subtag of each kind wins and later ones of that kind are dropped. A
                // one-character subtag matches no case and is ignored.
                switch (plen) {
                    case 2:
                        // Must be region
                        if (!hasRegion()) {
                            region = part;
                        }
                        break;
                    case 3:
                        // Either region or extlang
                        // Must be a digit (UN M.49)
                        // and no region has been set yet
                        if (!hasRegion() && StringUtils.isNumeric(part)) {
                            region = part;
                            /* Otherwise extlang
                             * if we don't already have one. */
                        } else if (!hasExtlang()) {
                            extlang = part;
                        }
                        break;
                    case 4:
                        // Either variant or script
                        if (StringUtils.startsWithDigit(part) && !hasVariant()) {
                            variant = part;
                        } else if (!hasScript()) {
                            script = part;
                        }
                        break;
                }

                // Variant subtags (very loose + allow digits)
                if (plen > 4 && StringUtils.isEmpty(variant)) {
                    variant = part;
                }
            }
            index++;
        }
    }

}
