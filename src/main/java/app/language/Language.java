/*
 * Holds one language's settings, derives defaults from its tag, and turns headwords into sort
 * keys. The constructor parses the tag into a LanguageTag, infers audio and right-to-left from the
 * raw tag, and installs a default list of ignored punctuation. Several getters fill fields on
 * first call and store the result: the alphabet falls back to a built-in list for a few codes, and
 * the font family, alternative names and character index are derived or created then. Sort keys
 * pass text through removeIgnored, which drops ignored tokens and bidi marks, and then lower-case
 * it. Roles live in a GlossType set that many alias methods query.
 */
package app.language;

import app.catalog.AppSettings;
import app.catalog.CharIndex;
import app.catalog.TextDirection;
import app.catalog.Translations;

import util.StringUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

/***
 * Concrete class representing a language.
 * Includes basic details like tag, names, alphabet, and more.
 ***/
public class Language {

    /**
     * Matches the Unicode directional formatting characters: the left-to-right and right-to-left
     * marks, the embedding and override controls with their pop, and the isolate controls with
     * their pop.
     */
    private final static Pattern BIDI_MARKS = Pattern.compile("[\u200E\u200F\u202A\u202B\u202C\u202D\u202E\u2066\u2067\u2068\u2069]");

    private boolean hidden = false;
    private boolean audio = false;
    private boolean primary = false;
    private boolean usedForGloss = false;
    private final LanguageTag tag;
    private boolean enabled;
    private String label;
    private boolean visible;
    private String fontFamily;
    private TextDirection direction = TextDirection.LEFT_TO_RIGHT;

    private EnumSet sections;
    private List alphabet;
    private Translations names;
    private Translations altNames;
    private String romanization;
    /**
     * Null means no tokens are removed; the constructor replaces it with the default token list.
     */
    private List ignored = null;
    private List extraChars = null;
    private int maxCount = 100;
    /**
     * Percent of the normal text size, so 100 means unchanged.
     */
    private int fontRelativeSize = 100;
    private String keyboardId;
    /**
     * Created on the first getOptions call.
     */
    private CharIndex options;
    private final ConverterConfig converterConfig;
    private final AppSettings properties;

    public Language(String tag) {
        this.tag = new LanguageTag(tag);
        this.names = new Translations();
        this.altNames = null;
        this.enabled = true;
        this.visible = false;
        this.converterConfig = new ConverterConfig();
        this.label = null;
        this.alphabet = new ArrayList();
        // Empty, so the first getFontFamily call derives "font-" plus the code and stores it.
        this.fontFamily = "";
        this.options = null;
        this.romanization = null;
        this.properties = new AppSettings();

        // A null tag skips both the audio and the direction checks.
        if (tag != null) {
            // Any tag containing "-audio" marks an audio writing system, e.g. "fr-Zxxx-x-audio".
            this.audio = tag.contains("-audio");
            // Only the bare code "ar" or a tag starting with "ar-" switches to right-to-left:
            // "ar-EG" does, while "arn" keeps the left-to-right default.
            if (tag.equals("ar") || tag.startsWith("ar-")) {
                this.direction = TextDirection.RIGHT_TO_LEFT;
            }
        }

        // Installs the default ignored tokens, one per space-separated item, so sort keys drop
        // brackets, signs and inverted marks until setIgnored replaces them.
        setIgnored("- + = ~ * ( ) [ ] ¡ ¿");
    }

    public static String stripBidi(String s) {
        if (s == null) {
            return null;
        }
        return BIDI_MARKS.matcher(s).replaceAll("");
    }

    /**
     * Compares the whole code, not the primary subtag, so "es" gets a list but "es-MX" gets null,
     * as does any code without a case here.
     */
    private String defaultAlphabet() {
        String result = null;
        String tag = getCode();

        if (tag.equalsIgnoreCase("en")) {
            result = "a b c d e f g h i j k l m n o p q r s t u v w x y z";
        } else if (tag.equalsIgnoreCase("fr")) {
            result = "a b c d e f g h i j k l m n o p q r s t u v w x y z";
        } else if (tag.equalsIgnoreCase("es")) {
            result = "a b c d e f g h i j k l m n ñ o p q r s t u v w x y z";
        } else if (tag.equalsIgnoreCase("de")) {
            result = "a b c d e f g h i j k l m n o p q r s t u v w x y z";
        } else if (tag.equalsIgnoreCase("pt")) {
            result = "a b c d e f g h i j k l m n o p q r s t u v w x y z";
        } else if (tag.equalsIgnoreCase("id")) {
            result = "a b c d e f g h i j k l m n o p q r s t u v w x y z";
        } else if (tag.equalsIgnoreCase("bm") || getCode().equalsIgnoreCase("bam")) {
            result = "a b c d e ɛ f g h i j k l m n ɲ ŋ o ɔ p r s t u w y z";
        }

        return result;
    }

    /**
     * Falls back in three steps: the text under the module key, then the text under
     * Translations.defaultKey, then getDefaultText(), which is returned even if empty.
     */
    private String resolveName(Translations translated, String module) {
        String title = translated.getText(module);
        if (StringUtils.isEmpty(title)) {
            title = translated.getText(Translations.defaultKey);
        }
        if (StringUtils.isEmpty(title)) {
            return translated.getDefaultText();
        }
        return title;
    }

    public boolean hasVernacular() {
        // hasSections guards against a null set, so a language with no roles is never vernacular.
        return hasSections() && sections.contains(GlossType.VERNACULAR);
    }

    /**
     * NFD splits precomposed letters into a base letter plus combining marks, which the regex then
     * drops: "é" gives "e" and "ñ" gives "n", while "ɛ" has no decomposition and stays.
     */
    public String stripAccents(String s) {
        String tmp = Normalizer.normalize(s, Normalizer.Form.NFD);
        tmp = tmp.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return tmp;
    }

    /**
     * Removes every occurrence of each ignored token in list order, then the bidi marks, then
     * trims: with the defaults "(le) chat" gives "le chat" and "-ment" gives "ment".
     */
    public String removeIgnored(String s) {
        if (ignored != null) {
            for (String str : (List<String>) ignored) {
                s = s.replace(str, "");
            }
        }
        // We strip BIDI marks
        return stripBidi(s).trim();
    }

    /**
     * Each space-separated item becomes one letter, so a digraph such as "ch" stays whole; blank
     * text sets the alphabet to null, so the next getAlphabet call falls back to the default list
     * for the code.
     */
    public void setAlphabetText(String text) {
        text = StringUtils.normalizeSpaces(text.trim());
        if (!text.isEmpty()) {
            var items = text.split(" ");
            this.alphabet = new ArrayList();
            for (var item : items) {
                this.alphabet.add(item.trim());
            }
        } else {
            this.alphabet = null;
        }
    }

    /**
     * Stores the given list itself; an empty list also triggers the default fill on the next
     * getAlphabet call.
     */
    public void setAlphabet(List alphabet) {
        this.alphabet = alphabet;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Each token passes through StringUtils.unescape before it is stored; blank input sets the
     * list to null, so removeIgnored then strips only bidi marks.
     */
    public void setIgnored(String chars) {
        chars = StringUtils.normalizeSpaces(chars.trim());
        if (!chars.isEmpty()) {
            var items = chars.split(" ");
            this.ignored = new ArrayList();
            for (var item : items) {
                item = StringUtils.unescape(item);
                this.ignored.add(item.trim());
            }
        } else {
            this.ignored = null;
        }
    }

    /**
     * Same splitting as setAlphabetText but with no default fallback, so blank input leaves
     * getExtraChars returning null.
     */
    public void setExtraChars(String extra) {
        extra = StringUtils.normalizeSpaces(extra.trim());
        if (!extra.isEmpty()) {
            var items = extra.split(" ");
            this.extraChars = new ArrayList();
            for (var item : items) {
                this.extraChars.add(item.trim());
            }
        } else {
            this.extraChars = null;
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRomanization(String value) {
        this.romanization = value;
    }

    public void setDirection(TextDirection direction) {
        this.direction = direction;
    }

    /**
     * Leaves exactly the given section: an existing set is emptied and reused, and a missing one
     * is created by addSection.
     */
    public void replaceSection(GlossType section) {
        if (hasSections()) {
            this.sections.clear();
        }
        addSection(section);
    }

    /**
     * Takes the set as given; null and an empty set both read as no roles in hasSections.
     */
    public void setSections(EnumSet value) {
        this.sections = value;
    }

    /**
     * Case-insensitive match on "system"; it reads the field directly, so the "font-" value only
     * shows here after getFontFamily has run.
     */
    public boolean usesSystemFont() {
        return (fontFamily != null)
                && fontFamily.equalsIgnoreCase("system");
    }

    /** Adds a section to this language.
     * Creates new set if it does not exist.
     */
    public void addSection(GlossType sectionId) {
        // Created lazily, so sections stays null until the first role is added.
        if (sections == null) {
            this.sections = EnumSet.noneOf(GlossType.class);
        }
        this.sections.add(sectionId);
    }

    /**
     * A letter counts as accented when stripping accents changes it: the Spanish default alphabet
     * gives true because of ñ, and the English one gives false.
     */
    public boolean hasAccentedLetters() {
        if (!hasAlphabet()) {
            return false;
        }
        for (String c : (List<String>) getAlphabet()) {
            if (!c.equals(stripAccents(c))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created and kept on first request, so callers always get a non-null Translations to fill.
     */
    public Translations getAltNames() {
        if (this.altNames == null) {
            this.altNames = new Translations();
        }
        return this.altNames;
    }

    /**
     * Has a side effect: a null or empty alphabet is replaced by the default for the code, split
     * by setAlphabetText, so "es" gets 27 letters. For codes without a default, the null or empty
     * value is returned as it is.
     */
    public List getAlphabet() {
        if ((this.alphabet == null) || this.alphabet.isEmpty()) {
            String value = defaultAlphabet();
            if (StringUtils.isNotEmpty(value)) {
                setAlphabetText(value);
            }
        }
        return this.alphabet;
    }

    /**
     * Created and stored on the first call; getCharIndex returns the same instance.
     */
    public CharIndex getOptions() {
        if (this.options == null) {
            this.options = new CharIndex();
        }
        return this.options;
    }

    public String getCode() {
        // Returns the tag as given, with its casing and subtag order kept.
        return this.tag.getTag();
    }

    public AppSettings getProperties() {
        return this.properties;
    }

    /**
     * The default name followed by the code in brackets, e.g. "Français [fr]", or just the code
     * when there is no default name.
     */
    public String getDisplayName() {
        String tag = getCode();
        return StringUtils.isNotEmpty(names.getDefaultText())
                ? names.getDefaultText() + " [" + tag + "]"
                : tag;
    }

    public String getLanguage() {
        // Gives an empty string, not null, when the tag has no primary subtag.
        return StringUtils.emptyIfNull(tag.getLanguage());
    }

    /**
     * Fills the field on the first call when it is empty: code "fr" gives "font-fr", and later
     * calls return that stored value.
     */
    public String getFontFamily() {
        if (StringUtils.isEmpty(fontFamily)) {
            fontFamily = "font-" + getCode();
        }
        return fontFamily;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public List getExtraChars() {
        return this.extraChars;
    }

    public String getNameFor(String context) {
        // Uses the module, then default key, then default text fallback of resolveName.
        return resolveName(this.names, context);
    }

    public Translations getNames() {
        return this.names;
    }

    public ConverterConfig getConverterConfig() {
        return this.converterConfig;
    }

    public TextDirection getDirection() {
        return this.direction;
    }

    /** The direction the script is written in (the language's direction). */
    public TextDirection getScriptDirection() {
        return getDirection();
    }

    public boolean isRightToLeft() {
        // A null direction counts as not right-to-left.
        return getDirection() != null && getDirection().isRightToLeft();
    }

    /** The letters of the alphabet bar above a list of this language: its alphabet. */
    @SuppressWarnings("unchecked")
    public List<String> getTabNames() {
        // Returns the same list that getAlphabet returns, default fill included; the cast from the
        // raw list is unchecked.
        return getAlphabet();
    }

    public EnumSet getSections() {
        return this.sections;
    }

    public boolean hasAlphabet() {
        // Goes through getAlphabet, so a code with a built-in default counts as having an
        // alphabet.
        List letters = getAlphabet();
        return (letters != null) && !letters.isEmpty();
    }

    public boolean hasRomanization() {
        return StringUtils.isNotEmpty(romanization);
    }

    public boolean hasSections() {
        return (this.sections != null) && (!this.sections.isEmpty());
    }

    public boolean hasAudio() {
        return this.audio;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean hasGloss() {
        return hasSections() && sections.contains(GlossType.GLOSS);
    }

    /**
     * The key a headword sorts and groups by (alphabet chips): lower case, without the ignored
     * tokens and bidi marks; accented letters stay, as the alphabet may list them.
     */
    public String getSortKey(String text) {
        // Locale.ROOT keeps lower-casing the same under every device locale, so "I" becomes "i"
        // even under a Turkish locale; with the defaults "(Été)" gives "été".
        return removeIgnored(text).toLowerCase(java.util.Locale.ROOT);
    }

    /** The text size in percent of the normal size (the config's font relative size). */
    public int getFontScale() {
        return this.fontRelativeSize;
    }

    /** The subtags of the tag, e.g. "seh-fonipa" gives [seh, fonipa]. */
    public List getTags() {
        return StringUtils.split(getCode(), '-');
    }

    /** True for the leading (headword) field. */
    public boolean isPrimary() {
        return this.primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    /** True when glosses or definitions were read in this language. */
    public boolean isUsedForGloss() {
        return this.usedForGloss;
    }

    public void setUsedForGloss(boolean usedForGloss) {
        this.usedForGloss = usedForGloss;
    }

    /** The font size relative to the app's, in percent (&lt;trait name="font-relative-size"&gt;). */
    public void setFontRelativeSize(int fontRelativeSize) {
        this.fontRelativeSize = fontRelativeSize;
    }

    /** The keyboard used to type this language (&lt;trait name="keyboard-id"&gt;). */
    public void setKeyboardId(String keyboardId) {
        this.keyboardId = keyboardId;
    }

    // Members called by the dictionary engine (dict.index, lift.parser, dictionary.html).

    /** The roles of the language; empty (never null) when none is set. */
    public EnumSet getTypes() {
        // The stored set is returned live, so changes to it alter the language; the fresh empty
        // set returned otherwise is not stored.
        return hasSections() ? sections : EnumSet.noneOf(GlossType.class);
    }

    public void setTypes(EnumSet types) {
        setSections(types);
    }

    public void addType(GlossType type) {
        addSection(type);
    }

    public boolean isVernacular() {
        return hasVernacular();
    }

    public boolean hasGlossType() {
        return hasGloss();
    }

    /** Glosses can be indexed in a gloss-type language. */
    public boolean isGlossable() {
        return hasGloss();
    }

    /** Senses carry values (glosses, definitions) in a gloss-type language. */
    public boolean isSenseLevel() {
        return hasGloss();
    }

    /** The language's index is listed: glosses or definitions were read in it. */
    public boolean isIndexed() {
        return isUsedForGloss();
    }

    /** A formatting language holds no dictionary text of its own. */
    public boolean isSpecial() {
        // A language counts as formatting when its set contains FORMATTING, whatever other roles
        // it also holds.
        return hasSections() && sections.contains(GlossType.FORMATTING);
    }

    /** True once the language has a role (vernacular, gloss, ...) in the dictionary. */
    public boolean isLinked() {
        return hasSections();
    }

    public CharIndex getCharIndex() {
        return getOptions();
    }

    public boolean isActive() {
        return isEnabled();
    }

    public boolean isAudio() {
        return hasAudio();
    }

    /** The primary subtag ("fr" for "fr-Zxxx-x-audio"). */
    public String getBaseCode() {
        return getLanguage();
    }

    /** The direction of the language (used for the layout direction). */
    public TextDirection getDirectionInfo() {
        return getDirection();
    }

    /** Whether the language can be chosen as the interface language. */
    public boolean isAvailable() {
        return isEnabled();
    }
}
