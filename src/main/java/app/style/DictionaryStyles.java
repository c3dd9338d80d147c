/*
 * Seeds and maintains the style sheet held by the app configuration. Fixed rule tables give each
 * style a format mode, section, name, label and CSS text, and static methods turn the matching
 * rows into SettingsStore items. addBaseStyles loads the language-independent rows for one output
 * format. addEntryStyles adds per-language rows whose names carry the language code and whose
 * labels carry the display name. removeStyles drops base rows that do not fit a format, and
 * refreshStyles runs removal and then addition. When a per-language item already exists, these
 * methods only refresh its label and do not create it again.
 */
package app.style;

import app.catalog.TimeSettingsFragment;
import app.config.AppConfig;
import app.language.Language;
import app.settings.SettingItem;
import app.settings.SettingsStore;
import app.settings.StyleItem;
import util.StringUtils;
import dict.index.IndexBuilder;
import dict.index.LexiconModel;

import java.util.AbstractCollection;

/**
 * Abstract and made only of static members, so it is used through the class rather than through
 * instances; its static TimeSettingsFragment.apply step runs at the end of addBaseStyles.
 */
public abstract class DictionaryStyles extends TimeSettingsFragment {

    // Format: Mode(L/lift, X/xhtml or -), Section, Name, Label, Style

    private static final String[][] baseRules = {
            {"LX", "ui",   "ui.background",              "Main Background Color",      "background-color:BackgroundColor;"},
            {"LX", "ui",   "ui.bar.action",              "Action Bar",                 "background-color:ActionBarColor;"},
            {"LX", "ui",   "ui.bar.action.title",        "Action Bar Title",           "font-size:18sp; font-weight:bold; color:white;"},
            {"LX", "ui",   "ui.dialog",                  "Dialog Box",                 "background-color: DialogBackgroundColor;"},
            {"LX", "ui",   "ui.dialog.button",           "Dialog Box Button",          "color: DialogButtonColor;"},
            {"LX", "ui",   "ui.menu",                    "Menu",                       "font-family:font1;"},
            {"LX", "ui",   "ui.tabs",                    "Tabs",                       "font-family:font1; color:TabTextColor; background-color:TabBackgroundColor;"},
            {"LX", "ui",   "ui.search-title",            "Search Title",               "font-family:font1; font-size:16sp; font-weight:bold; background-color:TitleBackgroundColor;"},
            {"LX", "ui",   "ui.share.button",            "Share Button",               "color: ShareButtonTextColor; background-color: ShareButtonColor; text-transform: uppercase;"},

            {"LX", "ui",   "",                           "Drawer",                     ""},
            {"LX", "ui",   "ui.drawer",                     "Drawer",                     "background-color: DrawerBackgroundColor;"},
            {"LX", "ui",   "ui.drawer.item.text",           "Drawer Item Text",           "color: DrawerItemTextColor;"},
            {"LX", "ui",   "ui.drawer.item.icon",           "Drawer Item Icon",           "color: DrawerItemIconColor;"},

            {"LX", "text", "body",                       "Body",                          "font-family:font1; direction:ltr; font-size:20px; font-weight:normal; color:TextColor; background-color:BackgroundColor;" +
                                                                                          " margin-top:15px; margin-left:4%; margin-right:4%; margin-bottom:60px;"},
            {"LX", "text", "body.about",                 "About Box",                     "margin-left:4%; margin-right:4%; color:TextColor; background-color:BackgroundColor;"},

            {"L-", "text", "",                           "Paragraph Styles",              ""},
            {"LX", "text", "div.entry-block-multiple",      "Entry Block Multiple",          "border-bottom:thin solid #BBB; padding-bottom:15px; margin-bottom:15px;"},
            {"LX", "text", "div.entry-block-single",        "Entry Block Single",            ""},
            {"L-", "text", "div.entry-name-line-main",      "Entry Name Line",               "padding-bottom:3px;"},
            {"L-", "text", "div.entry-name-line-alt",       "Entry Name Line",               "padding-bottom:3px; padding-left:10px;"},
            {"L-", "text", "div.sense-block-multiple",      "Sense Block Multiple",          "padding-top:5px;"},
            {"L-", "text", "div.gloss-block",               "Gloss Block",                   "padding-top:10px; padding-left:5px;"},
            {"L-", "text", "div.gloss-block-indent",        "Gloss Block Indent",            "padding-left:10px;"},
            {"L-", "text", "div.gloss-block-indent-more",   "Gloss Block Indent More",       "padding-left:23px;"},
            {"L-", "text", "div.fields-block",              "Fields Block",                  "padding-left:15px; }"},
            {"L-", "text", "div.fields-block-indent",       "Fields Block Indent",           "padding-left:28px;"},
            {"L-", "text", "div.example-block",             "Example Block",                 "padding-top:10px;"},
            {"L-", "text", "div.example-translation-block", "Example Trans Block",           "padding-left:5px;"},
            {"L-", "text", "div.image-block",               "Image Block",                   "padding-top:10px; padding-left:10px;"},
            {"L-", "text", "div.relation-block",            "Relation Block",                "padding-top:10px;"},
            {"L-", "text", "div.relation-line",             "Relation Line",                 "padding-left:1em; text-indent:-1em;"},
            {"L-", "text", "div.note-block",                "Note Block",                    "padding-top:10px;"},
            {"L-", "text", "div.note-line",                 "Note Line",                     "padding-left:1em; text-indent:-1em;"},
            {"L-", "text", "div.field-block",               "Custom Field Block",            "padding-top:10px;"},
            {"L-", "text", "div.field-line",                "Custom Field Line",             "padding-left:1em; text-indent:-1em;"},
            {"L-", "text", "div.subentry-block",            "Subentry Block",                "padding-top:20px;"},
            {"L-", "text", "div.pronunciation-block",       "Pronunciation Block",           "padding-top:4px; padding-bottom:8px;"},
            {"L-", "text", "div.top-padding",               "Top Padding",                   "padding-top:10px;"},
            {"L-", "text", "div.bottom-padding",            "Bottom Padding",                "padding-bottom:6px;"},

            {"L-", "text", "",                           "Character Styles",              ""},
            {"L-", "text", "span.highlight",                "Highlighting",                  "background-color:#9EF6F9;"},
            {"L-", "text", "span.part-of-speech",           "Part of Speech",                "font-style:italic; color:TextColor5;"},
            {"L-", "text", "span.sense-number",             "Sense Number",                  "font-weight:bold;"},
            {"L-", "text", "span.bullet",                   "Bullet",                        "font-weight:bold;"},
            {"L-", "text", "span.label",                    "Label",                         "font-style:italic;"},
            {"L-", "text", "span.prononciation",            "Pronunciation",                 "color:TextColor1;"},
            {"L-", "text", "span.entry-homonym-index",      "Homonymn Index",                "font-size:70%; font-weight:bold;"},
            {"L-", "text", "span.scientific-name",          "Scientific Name",               "font-style:italic; text-decoration:underline;"},
            {"L-", "text", "span.underline",                "Underline",                     "text-decoration:underline;"},
            {"L-", "text", "span.bold",                     "Bold",                          "font-weight:bold;"},
            {"L-", "text", "span.italic",                   "Italic",                        "font-style:italic;"},
            {"L-", "text", "span.bold-underline",           "Bold Underline",                "font-weight:bold; text-decoration:underline;"},
            {"L-", "text", "span.italic-underline",         "Italic Underline",              "font-style:italic; text-decoration:underline;"},

            {"LX", "text", "img.audio",                  "Audio Icon",                    "height:1.4em; width:1.4em; vertical-align:middle; padding-left:3px;"},
            {"LX", "text", "a.web-link",                 "Web Link",                      "text-decoration:underline;"},
            {"LX", "text", "a.email-link",               "Email Link",                    "text-decoration:underline;"},
            {"LX", "text", "a.tel-link",                 "Telephone Number Link",         "text-decoration:underline;"}
    };

    /**
     * Per-language UI rows. Each name ends in a hyphen so the language code can be appended:
     * "ui.viewer-title-" becomes "ui.viewer-title-en" for code "en". These rows are used when a
     * language has vernacular text or an enabled gloss index.
     */
    private static final String[][] viewerTitleRules = {
            {"LX", "ui",   "ui.viewer-title-",           "Viewer Title",               "font-size:16sp; font-weight:bold; background-color:TitleBackgroundColor;"},
            {"LX", "ui",   "ui.alphabet-button-",        "Alphabet Button",            "font-size:15sp; font-weight:bold;"},
            {"LX", "ui",   "ui.list-item-title-",        "List Item Title",            "font-size:18sp; font-weight:bold;"},
            {"LX", "ui",   "ui.list-item-subtitle-",     "List Item Subtitle",         "font-size:16sp;"},
    };

    /**
     * Reduced UI set for a language with no vernacular text and no enabled gloss index; it holds
     * only the subtitle row, the same as the last row of viewerTitleRules.
     */
    private static final String[][] listItemRules = {
            {"LX", "ui",   "ui.list-item-subtitle-",     "List Item Subtitle",         "font-size:16sp;"}
    };

    /**
     * Headword-like span styles per language. addStyles handles the "a:link" row specially so the
     * code lands before " a:link", giving "span.entry-name-en a:link" for code "en". The other
     * rows just get the code appended.
     */
    private static final String[][] entryNameRules = {
            {"L-", "text", "span.entry-name-",           "Entry Name",              "font-size:130%; font-weight:bold; color:TextColor; }"},
            {"L-", "text", "span.entry-name- a:link",    "Entry Name Link",         "font-size:100%; font-weight:bold; color:TextColor; }"},
            {"L-", "text", "span.subentry-name-",        "Sub Entry Name",          "font-size:110%; font-weight:bold; color:TextColor; }"},
            {"L-", "text", "span.example-text-",         "Example Text",            "font-size:95%; font-weight:bold; color:TextColor; }"},
            {"L-", "text", "span.relation-text-",        "Relation Text",           "font-weight:bold; color:TextColor; }"},
            {"L-", "text", "span.variant-",              "Variant",                 "font-weight:bold; color:TextColor; }"},
            {"L-", "text", "span.field-",                "Custom Field",            "font-weight:bold; font-size:95%; color:TextColor;"},
    };

    /**
     * Same rows as entryNameRules without the custom field row, and with headword and subentry
     * sizes held at 100%; addEntryStyles passes this table for languages that have vernacular
     * text.
     */
    private static final String[][] entryNameCompactRules = {
            {"L-", "text", "span.entry-name-",           "Entry Name",              "font-size:100%; font-weight:bold; color:TextColor; }"},
            {"L-", "text", "span.entry-name- a:link",    "Entry Name Link",         "font-size:100%; font-weight:bold; color:TextColor; }"},
            {"L-", "text", "span.subentry-name-",        "Sub Entry Name",          "font-size:100%; font-weight:bold; color:TextColor; }"},
            {"L-", "text", "span.example-text-",         "Example Text",            "font-size:95%; font-weight:bold; color:TextColor; }"},
            {"L-", "text", "span.relation-text-",        "Relation Text",           "font-weight:bold; color:TextColor; }"},
            {"L-", "text", "span.variant-",              "Variant",                 "font-weight:bold; color:TextColor; }"},
    };

    /**
     * Per-gloss-language span styles. addGlossStyles changes each "TextColor" token into
     * "TextColor" plus the gloss number, so the first gloss language gets TextColor1 and the
     * second TextColor2.
     */
    private static final String[][] glossRules =   {
            {"L-", "text", "span.gloss-",                "Gloss",                   "color:TextColor;"},
            {"L-", "text", "span.example-translation-",   "Example Translation",     "font-size:95%; color:TextColor;"},
            {"L-", "text", "span.note-",                 "Note",                    "font-size:90%; color:TextColor;"},
            {"L-", "text", "span.field-",                "Custom Field",            "font-size:95%; color:TextColor;"},
    };

    /**
     * Rows marked "-X", so matchesMode accepts them only for FLEX_XHTML; their selectors target
     * class names of that markup.
     */
    private static final String[][] flexRules = {
            {"-X", "text",  ".mainheadword",                             "Main Headword",               "display: block; font-size: 120%;"},
            {"-X", "text",  ".minorentrycomplex> .headword> span",       "Minor Headword",              "display: block; font-size: 120%;"},
            {"-X", "text",  ".minorentryvariant> .headword> span",       "Minor Headword",              "display: block; font-size: 120%;"},
            {"-X", "text",  ".examplescontent",                          "Examples Content",            "display: block; padding-top: 0.5em;"},
            {"-X", "text",  ".lexsensereference",                        "Lexical Reference",           "display: block; padding-top: 0.5em;"},
            {"-X", "text",  ".pronunciations",                           "Pronunciations",              "display: block; padding-top: 0.5em;"},
            {"-X", "text",  ".senses",                                   "Senses",                      "display: block;"},
            {"-X", "text",  ".sensecontent",                             "Sense Content",               "display: block; padding-top: 0.5em;"},
            {"-X", "text",  ".entry> .senses > .sensecontent + .sensecontent", "Between Sense Contents", "text-indent:-2em;  margin-left:4em; display: block; padding-top: 0.5em;"},
            {"-X", "text",  ".entry> .senses > .sensecontent > .sense> .lexsensereferences> span+ span:before","Before Next Lexical Reference",   "content: ''"},
            {"-X", "text",  ".entry> .senses > .sensecontent > .sense> .lexsensereferences:after",   "After Lexical References",    "content: ''"},
    };

    /**
     * Reads only from baseRules, so index must be a valid row of that table; the per-language
     * tables go through addStyle, addStyles or addGlossStyles instead.
     */
    private static void applyRule(SettingsStore settings, int index) {
        String section = baseRules[index][1];
        String name    = baseRules[index][2];
        String label   = baseRules[index][3];
        String value   = baseRules[index][4];

        // Rules without a name are group headings
        if (StringUtils.isBlank(name)) {
            // A heading is added only when its section lacks that label, so repeated calls add
            // each heading once.
            if (!settings.contains(section, label)) {
                settings.addItem(section, label);
            }
        } else {
            // Each named row becomes a StyleItem carrying the row's CSS text as written, and the
            // item is marked enabled.
            StyleItem item = settings.createItem(name, label, value, section);
            item.setEnabled(true);
        }
    }

    /**
     * Visits baseRules in table order and applies only the rows whose mode column matches the
     * format. For FLEX_XHTML, the "L-" paragraph and character rows are skipped while the "LX"
     * rows are kept. For LIFT, all rows are applied, since every baseRules row contains "L".
     */
    public static void addBaseStyles(AppConfig config, OutputFormat format) {
        SettingsStore settings = config.getStyleSheet();

        for (int i = 0; i < baseRules.length; i++) {
            if (matchesMode(format, baseRules[i][0])) {
                applyRule(settings, i);
            }
        }

        // Runs once all matching base rows have been applied, on the same config.
        TimeSettingsFragment.apply(config);
    }

    /**
     * For each enabled language that has sections, this does four things: it makes sure "ui" and
     * "text" headings with its display name exist, adds the UI rows that fit it, adds entry-name
     * spans if it has vernacular text, and adds gloss spans if it has glosses. Languages that are
     * disabled or lack sections get nothing and use up no gloss number.
     */
    public static void addEntryStyles(LexiconModel lexiconModel) {
        SettingsStore settings = lexiconModel.getConfig().getStyleSheet();
        AbstractCollection<Language> languages = lexiconModel.getFields();
        OutputFormat mode = lexiconModel.getMode();

        // Numbers the text colour token of gloss languages, starting at 1 and raised only for
        // languages that have glosses. With gloss languages A and B and a language C without
        // glosses between them, A gets 1 and B gets 2.
        int gloss = 1;

        for (Language language : languages) {

            if (!language.isEnabled() || !language.hasSections()) {
                continue;
            }

            // When the heading is missing and the section holds an item labelled "-" plus the
            // language code, the heading is inserted at that item's index. Otherwise it is
            // appended.
            if (!settings.contains("ui", language.getDisplayName())) {
                SettingItem languageItem = settings.findItem("ui", "-" + language.getCode());
                if (languageItem == null) {
                    settings.addItem("ui", language.getDisplayName());
                } else {
                    int languageIndex = settings.indexOf(languageItem);
                    settings.insertItem(languageIndex, "ui", language.getDisplayName());
                }
            }

            // May be null, which counts the same as a disabled index in the test below.
            IndexBuilder index = lexiconModel.getGlosses().getIndexFor(language);

            if (!language.hasVernacular() && (index == null || !index.isEnabled())) {
                for (String[] rule : listItemRules) {
                    addStyle(mode, settings, language, rule);
                }
            } else {
                for (String[] rule : viewerTitleRules) {
                    addStyle(mode, settings, language, rule);
                }
            }

            if (!settings.contains("text", language.getDisplayName())) {
                SettingItem languageItem = settings.findItem("text", "-" + language.getCode());
                if (languageItem == null) {
                    settings.addItem("text", language.getDisplayName());
                } else {
                    int languageIndex = settings.indexOf(languageItem);
                    settings.insertItem(languageIndex, "text", language.getDisplayName());
                }
            }

            if (language.hasVernacular()) {
                // Compact languages get entryNameCompactRules and the others entryNameRules.
                addStyles(language, settings, language.hasVernacular() ? entryNameCompactRules : entryNameRules, mode);
            }

            // The counter is passed before it is raised, so the first gloss language uses suffix
            // 1.
            if (language.hasGloss()) {
                addGlossStyles(language, settings, gloss, mode);
                gloss += 1;
            }
        }
    }

    /**
     * Builds each name by appending the language code to the row name, so "span.gloss-" with "fr"
     * gives "span.gloss-fr". It puts the language font family in front of the CSS and numbers the
     * colour token with index. If an item with that name already exists, only its label is
     * refreshed, so its stored style, including any earlier colour number, is kept.
     */
    private static void addGlossStyles(Language language, SettingsStore settings, int index, OutputFormat mode) {
        for (String[] rule : glossRules) {
            if (!matchesMode(mode, rule[0])) {
                continue;
            }

            String section = rule[1];
            String name = rule[2] + language.getCode();
            String label = rule[3] + " (" + language.getDisplayName() + ")";
            String style = "font-family:" + language.getFontFamily() + "; " + rule[4];
            // replace changes every occurrence in the string: "font-size:95%; color:TextColor;"
            // with index 2 ends in "color:TextColor2;".
            style = style.replace("TextColor", "TextColor" + index);

            SettingItem item = settings.findItemByName(name);

            if (item == null) {
                StyleItem styleItem = settings.createItem(name, label, style, section);
                styleItem.setEnabled(true);
            } else {
                item.setLabel(label);
            }
        }
    }

    /**
     * Works like addGlossStyles without colour numbering. When the row name ends in "a:link", the
     * code goes before " a:link", so "span.entry-name- a:link" with "en" gives "span.entry-name-en
     * a:link", while "span.variant-" gives "span.variant-en".
     */
    private static void addStyles(Language language, SettingsStore settings, String[][] rules, OutputFormat mode) {
        for (String[] rule : rules) {
            if (!matchesMode(mode, rule[0])) {
                continue;
            }

            String section = rule[1];
            String name = rule[2];
            name = name.endsWith("a:link")
                    ? name.replace(" a:link", language.getCode() + " a:link")
                    : name + language.getCode();
            String label = rule[3] + " (" + language.getDisplayName() + ")";
            String style = "font-family:" + language.getFontFamily() + "; " + rule[4];

            // Lookup is by name alone, so running again for a language whose display name has
            // changed updates only the label and leaves the stored style as it was.
            SettingItem item = settings.findItemByName(name);

            if (item == null) {
                StyleItem styleItem = settings.createItem(name, label, style, section);
                styleItem.setEnabled(true);
            } else {
                item.setLabel(label);
            }
        }
    }

    /**
     * Adds one per-language UI row. When findPrevious finds an item labelled "-" plus the language
     * code, the row goes right after that item; otherwise it stays where createItem put it. An
     * existing item keeps its style and position and only gets a fresh label.
     */
    private static void addStyle(OutputFormat mode, SettingsStore settings, Language language, String[] rule) {
        if (!matchesMode(mode, rule[0])) {
            return;
        }

        String section = rule[1];
        String name    = rule[2] + language.getCode();
        String label   = rule[3] + " (" + language.getDisplayName() + ")";
        String style   = "font-family:" + language.getFontFamily() + "; " + rule[4];

        SettingItem item = settings.findItemByName(name);

        if (item == null) {
            SettingItem languageItem = settings.findPrevious(section, "-" + language.getCode());
            StyleItem styleItem = settings.createItem(name, label, style, section);

            if (languageItem != null) {
                // createItem has already placed the item, so it is taken out and re-added one slot
                // after the marker. The marker's index is read after the removal, so the slot is
                // still right when the item had been placed ahead of the marker.
                settings.remove(styleItem);
                int index = settings.indexOf(languageItem) + 1;
                settings.add(index, styleItem);
            }

            styleItem.setEnabled(true);
        } else {
            item.setLabel(label);
        }
    }

    /**
     * Checks the mode column by letter: FLEX_XHTML needs an "X", and LIFT or any other format
     * needs an "L". So "LX" rows serve both formats, "L-" rows only LIFT, and "-X" rows only
     * FLEX_XHTML.
     */
    private static boolean matchesMode(OutputFormat mode, String rule) {
        boolean matches = false;
        switch (mode) {
            case FLEX_XHTML:
                matches = rule.contains("X");
                break;
            case LIFT:
            default:
                matches = rule.contains("L");
                break;
        }
        return matches;
    }

    /**
     * Removes each base row that does not match the format, the reverse of the filter in
     * addBaseStyles. For FLEX_XHTML this removes the "L-" paragraph and character headings and
     * spans. Per-language items are left alone, since only baseRules is walked.
     */
    public static void removeStyles(SettingsStore settings, OutputFormat format) {
        for (String[] rule : baseRules) {
            if (matchesMode(format, rule[0])) continue;

            SettingItem item;
            String name = rule[2];

            // Heading rows have an empty name, so their label is the only key left to search by.
            if (StringUtils.isNotBlank(name)) {
                item = settings.findItemByName(name);
            } else {
                item = settings.findItemByLabel(rule[3]);
            }

            if (item != null) {
                settings.remove(item);
            }
        }
    }

    /**
     * Removal runs first, so rows of the other format are gone before the matching base rows and
     * the TimeSettingsFragment step are applied.
     */
    public static void refreshStyles(AppConfig config, OutputFormat format) {
        removeStyles(config.getStyleSheet(), format);
        addBaseStyles(config, format);
    }
}
