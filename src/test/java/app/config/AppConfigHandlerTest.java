/*
 * Parses small app-definition documents through ConfigHandlerFactory into a fresh LexiconModel and
 * checks the result of the fixes made once the document ends. These are mended translations, the
 * default users database path, a raised minimum SDK, a disabled provider, merged action bar
 * colours, version-limited style declarations, and parsing that goes on past an unknown element.
 * parse wraps a body in a DAB root, while parseDocument takes a whole document when a test needs
 * its own root attributes, such as program-version.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import app.catalog.AccessMode;
import app.catalog.LanguageCatalog;
import app.catalog.ProviderEntry;
import app.catalog.UserAccessSettings;
import app.theme.ThemeSettings;
import dict.index.LexiconModel;
import lexicon.config.ConfigHandlerFactory;

/** endDocument's post-processing and the handling of unknown elements. */
public class AppConfigHandlerTest {

    private static LexiconModel parse(String body) throws Exception {
        return parseDocument("<app-definition type=\"DAB\">" + body + "</app-definition>");
    }

    private static LexiconModel parseDocument(String xml) throws Exception {
        LexiconModel lexicon = new LexiconModel();
        ConfigHandlerFactory factory = new ConfigHandlerFactory();
        factory.setConfig(lexicon);
        factory.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return lexicon;
    }

    /**
     * Builds one translation-mapping with a single translation, for example
     * mapping("language_hin", "en", "Hindi").
     */
    private static String mapping(String id, String lang, String text) {
        return "<translation-mapping id=\"" + id + "\"><translation lang=\"" + lang + "\">" + text
                + "</translation></translation-mapping>";
    }

    @Test
    public void translationsAreMended() throws Exception {
        AppConfig config = parse("<translation-mappings default-lang=\"en\">"
                + mapping("Language_custom", "custom", "Mine")
                + mapping("language_hin", "en", "Hindi")
                + mapping("Looking_For_File_On_Device", "en", "Looking...")
                + mapping("Account_Message_Sign_In_Error", "en", "Check your internet connection.")
                + mapping("Account_Message_Sign_Up_Error", "fr", "Vérifiez votre connexion Internet.")
                + mapping("Account_Message_Delete_Account_Error", "en", "Try again later.")
                + "</translation-mappings>"
                + "<security>" + mapping("Access_Generate_Title", "en", "Add user") + "</security>").getConfig();
        LanguageCatalog translations = config.getTranslations();

        // A mapping in the custom language makes custom one of the interface languages.
        assertTrue(config.getInterfaceLanguages().hasLanguage("custom"));
        // The language_hin entry is gone under either capitalisation, and
        // Looking_For_File_On_Device is removed as well.
        assertNull(translations.findLanguage("Language_hin"));
        assertNull(translations.findLanguage("language_hin"));
        assertNull(translations.findLanguage("Looking_For_File_On_Device"));
        // The sign-in and sign-up error texts are replaced with fixed texts in their own language,
        // while the delete-account error keeps the config's text.
        assertEquals("Sorry, we were unable to sign you in.", translations.getText("Account_Message_Sign_In_Error", "en"));
        assertEquals("Désolé, nous n'avons pas pu vous inscrire.", translations.getText("Account_Message_Sign_Up_Error", "fr"));
        assertEquals("Try again later.", translations.getText("Account_Message_Delete_Account_Error", "en"));
        // A mapping given under security with the id Access_Generate_Title is read back from the
        // access sections as Access_Add_User_Title.
        assertEquals("Add user", config.getAccessSettings().getSections().getText("Access_Add_User_Title", "en"));
    }

    @Test
    public void usersDatabaseDefaultsToTopLevelOnlyWhenUnset() throws Exception {
        UserAccessSettings register = parse("<security mode=\"register\"/>").getConfig().getAccessSettings();
        assertEquals(AccessMode.REGISTER, register.getAccessMode());
        // Register mode with no path feature is given top-level.
        assertEquals("top-level", register.getSettings().getString("users-database-path"));

        UserAccessSettings code = parse("<security mode=\"code\"><features>"
                + "<feature name=\"users-database-path\" value=\"app-specific\"/></features></security>").getConfig().getAccessSettings();
        // A path given in the config is kept.
        assertEquals("app-specific", code.getSettings().getString("users-database-path"));

        UserAccessSettings any = parse("<security mode=\"any\"/>").getConfig().getAccessSettings();
        // Mode any gets no path entry at all.
        assertFalse(any.getSettings().containsKey("users-database-path"));
    }

    @Test
    public void analyticsRaiseMinSdkAndFcbhDigestIsDisabled() throws Exception {
        LexiconModel lexicon = parse("<android-sdk min=\"14\"/><analytics enabled=\"true\">"
                + "<analytics-provider type=\"firebase-analytics\" id=\"fb\"/>"
                + "<analytics-provider type=\"fcbh\" id=\"digest\"/></analytics>");
        // Enabled analytics raises a min SDK of 14 to 16.
        assertEquals(16, lexicon.getMinSdk());
        ProviderEntry firebase = (ProviderEntry) lexicon.getConfig().getAnalytics().getProviders().get(0);
        ProviderEntry digest = (ProviderEntry) lexicon.getConfig().getAnalytics().getProviders().get(1);
        assertTrue(firebase.isEnabled());
        // The fcbh provider is turned off even though analytics is enabled.
        assertFalse(digest.isEnabled());
    }

    @Test
    public void legacyActionBarColorsAreMerged() throws Exception {
        AppConfig config = parse("<colors type=\"main\">"
                + "<color name=\"ActionBarTopColor\"><color-mapping theme=\"Normal\" value=\"#112233\"/></color>"
                + "<color name=\"ActionBarBottomColor\"><color-mapping theme=\"Normal\" value=\"#445566\"/></color>"
                + "<color name=\"PrimaryColor\"><color-mapping theme=\"Normal\" value=\"#000000\"/></color>"
                + "<color name=\"ActionBarColor\"><color-mapping theme=\"Normal\" value=\"ActionBarTopColor\"/></color>"
                + "</colors><styles type=\"main\"><style name=\"ui.bar.action\">"
                + "<style-decl property=\"background-color\" value=\"ActionBarTopColor\"/></style></styles>").getConfig();
        ThemeSettings colors = config.getThemeSettings();

        // PrimaryColor takes ActionBarTopColor's value in place of its own #000000, and
        // ActionBarColor's reference is renamed to PrimaryColor.
        assertEquals("#112233", colors.find("PrimaryColor").getValue("Normal"));
        assertEquals("PrimaryColor", colors.find("ActionBarColor").getValue("Normal"));
        // Both old action bar colours are removed after the merge.
        assertNull(colors.find("ActionBarTopColor"));
        assertNull(colors.find("ActionBarBottomColor"));
        // A style value that names ActionBarTopColor still resolves to that colour.
        assertEquals("#112233", config.getValue("ui.bar.action", "background-color"));
    }

    @Test
    public void styleDeclarationsApplyWithinTheirVersionRange() throws Exception {
        // Program version 9.2 lies within 9.0 to 9.5 for color, below 10.0 for font-size and above
        // 8.1 for margin, so only color applies.
        AppConfig config = parseDocument("<app-definition program-version=\"9.2\"><styles type=\"main\"><style name=\"ui.tabs\">"
                + "<style-decl property=\"color\" value=\"red\" fromVersion=\"9.0\" toVersion=\"9.5\"/>"
                + "<style-decl property=\"font-size\" value=\"9px\" fromVersion=\"10.0\"/>"
                + "<style-decl property=\"margin\" value=\"0\" toVersion=\"8.1\"/>"
                + "</style></styles></app-definition>").getConfig();
        assertEquals("red", config.getValue("ui.tabs", "color"));
        assertNull(config.getValue("ui.tabs", "font-size"));
        assertNull(config.getValue("ui.tabs", "margin"));
        // The style stays enabled even though two of its three declarations are out of range.
        assertTrue(config.getStyleSheet().findItemByName("ui.tabs").isEnabled());
    }

    @Test
    public void unknownElementIsSkipped() throws Exception {
        // The unknown element and its child are skipped, and the security element after them is
        // still read; mode calc gives CALCULATOR.
        AppConfig config = parse("<no-such-element kind=\"x\"><name lang=\"en\">ignored</name></no-such-element>"
                + "<security mode=\"calc\"/>").getConfig();
        assertEquals(AccessMode.CALCULATOR, config.getAccessSettings().getAccessMode());
    }
}
