/*
 * Checks what a new Project holds and how its getters read the style sheet, the theme settings and
 * the settings map. Colour getters resolve through the style sheet. The homonym format and
 * download mode are read from string settings, and a colour scheme only takes effect once
 * ThemeColors.applyThemeColors runs on the project.
 */
package app.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.catalog.AudioDownloadMode;
import app.settings.SettingItem;
import org.junit.Test;

public class ProjectTest {

    @Test
    public void newProjectHoldsBaseStylesThemeColoursSettingsAndStrings() {
        Project project = new Project();

        // Base styles of the LIFT format, with their headings once each
        SettingItem tabs = project.getStyleSheet().findItemByName("ui.tabs");
        assertNotNull(tabs);
        assertTrue(tabs.isEnabled());
        assertNotNull(project.getStyleSheet().findItemByName("div.gloss-block"));
        assertTrue(project.getStyleSheet().contains("ui", "Drawer"));
        assertTrue(project.getStyleSheet().contains("text", "Character Styles"));

        // Theme colours resolve through the style sheet, also through colour names that name others
        assertEquals("#f0f0f0", project.getBackgroundColor());
        assertEquals("#000000", project.getTextColor());
        assertEquals("#3F51B5", project.getValue("ui.bar.action", "background-color"));
        assertEquals("#c5cae9", project.getValue("ui.tabs", "background-color"));
        // A property with no value gives null, not an empty string.
        assertNull(project.getValue("ui.bottom-navigation.item.icon", "color"));

        // Default settings
        assertEquals("true", project.getSettings().get("replace-underscore-space"));
        assertEquals(HomonymFormat.SUBSCRIPT, project.getHomonymFormat());
        assertEquals(AudioDownloadMode.AUTOMATIC, project.getAutoDownloadMode());

        // UI strings, English only
        assertEquals("Home", project.getTranslations().getText("Menu_Home", "en"));
        assertEquals("Found: %,d", project.getTranslations().getText("Search_Number_Found", "en"));
        // With only English strings, a lookup in any other language gives null.
        assertNull(project.getTranslations().getText("Menu_Home", "fr"));
    }

    @Test
    public void colourSchemeOverridesThePrimaryColoursFromThePalette() {
        Project project = new Project();
        // The scheme is set first and then applied to the project's colours.
        project.setColorScheme("Teal");
        ThemeColors.applyThemeColors(project);

        assertEquals("#009688", project.getValue("ui.bar.action", "background-color"));
        assertEquals("#B2DFDB", project.getValue("ui.search-title", "background-color"));
        // The scheme also sets the link colour in the theme settings, read here with no fallback
        // value.
        assertEquals("#004D40", project.getThemeSettings().getValue("LinkColor", null));

        // An unknown scheme leaves the table colours
        Project other = new Project();
        other.setColorScheme("no-such-colour");
        ThemeColors.applyThemeColors(other);
        assertEquals("#3F51B5", other.getValue("ui.bar.action", "background-color"));
    }

    @Test
    public void homonymFormatAndDownloadModeAreReadFromTheSettings() {
        Project project = new Project();
        project.getSettings().put("format-homonym-number", "superscript");
        assertEquals(HomonymFormat.SUPERSCRIPT, project.getHomonymFormat());
        project.getSettings().put("format-homonym-number", "bold");
        // A value that is not a known format falls back to SUBSCRIPT.
        assertEquals(HomonymFormat.SUBSCRIPT, project.getHomonymFormat());

        project.setAutoDownloadMode(AudioDownloadMode.ALWAYS_PROMPT);
        // The mode is stored as a lowercase hyphenated string, and reading it back gives the same
        // enum value.
        assertEquals("always-prompt", project.getSettings().get("audio-download-mode"));
        assertEquals(AudioDownloadMode.ALWAYS_PROMPT, project.getAutoDownloadMode());
        // A new project holds false for show-illustrations, so the true fallback is not used.
        assertFalse(project.getSettings().getBoolean("show-illustrations", true));
    }
}
