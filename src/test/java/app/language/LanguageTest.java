package app.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.catalog.TextDirection;
import java.util.Arrays;
import org.junit.Test;

public class LanguageTest {

    @Test
    public void alphabetsDefaultByTagAndTellAccentedLetters() {
        Language es = new Language("es");
        assertTrue(es.hasAccentedLetters());
        assertTrue(es.getAlphabet().contains("ñ"));
        assertFalse(new Language("en").hasAccentedLetters());

        Language bm = new Language("bm");
        bm.setAlphabetText("  a  b\tɛ ");
        assertEquals(Arrays.asList("a", "b", "ɛ"), bm.getAlphabet());
        Language xx = new Language("xx");
        xx.setAlphabetText(" ");
        assertFalse(xx.hasAlphabet());
        assertFalse(xx.hasAccentedLetters());
    }

    @Test
    public void searchTextLosesAccentsIgnoredTokensAndBidiMarks() {
        Language fr = new Language("fr");
        assertEquals("eleve ca", fr.stripAccents("élève ça"));
        assertEquals("ɛ", fr.stripAccents("ɛ̀"));
        assertEquals("maison", fr.removeIgnored("\u200F(mai-son)\u202C "));
        fr.setIgnored("\\u0027");
        assertEquals("lami", fr.removeIgnored("l'ami"));
        assertEquals("ab", Language.stripBidi("a\u2067b\u200E"));
        assertNull(Language.stripBidi(null));
    }

    @Test
    public void tagGivesDirectionFontAndDisplayName() {
        Language ar = new Language("ar-EG");
        assertEquals(TextDirection.RIGHT_TO_LEFT, ar.getDirection());
        assertEquals(TextDirection.LEFT_TO_RIGHT, new Language("ara").getDirection());
        assertEquals("font-ar-EG", ar.getFontFamily());
        assertEquals("ar", ar.getLanguage());
        assertTrue(new Language("fr-audio").hasAudio());

        ar.getNames().addTranslation("default", "Arabic");
        assertEquals("Arabic [ar-EG]", ar.getDisplayName());
        assertEquals("Arabic", ar.getNameFor("fr"));
    }

    @Test
    public void languageListFindsByTagVernacularAndPrimary() {
        SettingBase list = new SettingBase();
        Language en = new Language("en");
        en.addSection(GlossType.GLOSS);
        Language seh = new Language("seh");
        seh.setSections(java.util.EnumSet.of(GlossType.VERNACULAR));
        list.add(en);
        list.add(0, seh);

        assertSame(seh, list.get(0));
        assertSame(en, list.getByTag("en"));
        assertNull(list.getByTag("EN"));
        assertSame(seh, list.getVernacular());
        assertSame(en, list.getFirstNonVernacular());

        assertNull(list.getPrimary());
        seh.setPrimary(true);
        assertSame(seh, list.getPrimary());
        seh.setPrimary(false);
        en.setPrimary(true);
        assertSame(en, list.getPrimary());
    }
}
