/*
 * Checks the style items that DictionaryStyles.addEntryStyles and LexiconModel.setMode put in a
 * project's style sheet. Each test builds a fresh model, adds languages or switches the output
 * format, and then looks up items by name. It also checks that their properties resolve through
 * the model's config.
 */
package app.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.language.GlossType;
import app.language.Language;
import app.settings.SettingItem;
import app.settings.SettingsStore;
import dict.index.LexiconModel;
import org.junit.Test;

public class DictionaryStylesTest {

    @Test
    public void addEntryStylesCreatesThePerLanguageKeysTheScreensRead() {
        LexiconModel model = new LexiconModel();
        // seh is made the vernacular field and promoted, so it is expected to get the headword
        // styles; en and pt are added in that order, and that order sets their colour numbers.
        Language seh = model.createFieldWithFlag("seh", GlossType.VERNACULAR);
        model.promoteVernacularField(seh);
        Language en = model.createFieldWithFlag("en", GlossType.GLOSS);
        Language pt = model.createFieldWithFlag("pt", GlossType.GLOSS);

        DictionaryStyles.addEntryStyles(model);
        SettingsStore styles = model.getConfig().getStyleSheet();

        // The headword language gets the list, alphabet and viewer styles and the entry-name styles
        SettingItem title = styles.findItemByName("ui.list-item-title-seh");
        assertNotNull(title);
        assertEquals("font-seh", title.getProperty("font-family"));
        assertNotNull(styles.findItemByName("ui.alphabet-button-seh"));
        assertNotNull(styles.findItemByName("ui.viewer-title-seh"));
        assertEquals("100%", styles.findItemByName("span.entry-name-seh").getProperty("font-size"));
        assertNotNull(styles.findItemByName("span.entry-name-seh a:link"));
        // The headword language's display name is also expected under the ui group of the sheet.
        assertTrue(styles.contains("ui", seh.getDisplayName()));

        // Gloss languages are numbered in field order: TextColor1, TextColor2
        assertEquals("TextColor1", styles.findItemByName("span.gloss-en").getProperty("color"));
        assertEquals("TextColor2", styles.findItemByName("span.gloss-pt").getProperty("color"));
        assertNotNull(styles.findItemByName("ui.list-item-subtitle-en"));
        assertNotNull(model.getConfig().getValue("ui.list-item-title-seh", "font-size"));
        // The config resolves the colour name TextColor2 stored on the pt gloss style to an actual
        // colour value.
        assertEquals("#800000", model.getConfig().getValue("span.gloss-pt", "color"));

        // Running again adds nothing twice
        int count = styles.size();
        DictionaryStyles.addEntryStyles(model);
        assertEquals(count, styles.size());
    }

    @Test
    public void switchingTheOutputFormatSwapsTheBaseStyles() {
        LexiconModel model = new LexiconModel();
        Project project = model.getConfig();

        // FLEX_XHTML is expected to drop the LIFT-only gloss and paragraph styles but keep the ui
        // and link styles; switching back to LIFT restores the gloss block as enabled.
        model.setMode(OutputFormat.FLEX_XHTML);
        assertNull(project.getStyleSheet().findItemByName("div.gloss-block"));
        assertNull(project.getStyleSheet().findItemByLabel("Paragraph Styles"));
        assertNotNull(project.getStyleSheet().findItemByName("ui.background"));
        assertNotNull(project.getStyleSheet().findItemByName("a.web-link"));

        model.setMode(OutputFormat.LIFT);
        SettingItem gloss = project.getStyleSheet().findItemByName("div.gloss-block");
        assertNotNull(gloss);
        assertTrue(gloss.isEnabled());
        assertFalse(project.getStyleSheet().findItemByName("ui.background") == null);
    }
}
