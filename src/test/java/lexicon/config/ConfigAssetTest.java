package lexicon.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;

import app.catalog.AccessMode;
import app.catalog.Source;
import app.catalog.SourceType;
import app.config.AppConfig;
import app.language.Language;
import app.menu.MenuEntry;
import app.style.ComponentType;
import app.style.FieldConfig;
import dict.index.LexiconModel;

/** The app config asset read as the app reads it: ConfigHandlerFactory over a LexiconModel. */
public class ConfigAssetTest {

    @Test
    public void assetGivesTheDictionaryConfig() throws Exception {
        LexiconModel lexicon = new LexiconModel();
        ConfigHandlerFactory factory = new ConfigHandlerFactory();
        // The handler writes into the LexiconModel; the AppConfig is taken from it after parsing.
        factory.setConfig(lexicon);
        // The path is relative to the working directory, so the test has to run from the module
        // root, as Maven runs it.
        try (InputStream in = new FileInputStream("src/main/assets/appdef.xml")) {
            factory.parse(in);
        }
        AppConfig config = lexicon.getConfig();

        // writing systems: sw vernacular, en gloss with its index, en the interface language
        Language sw = lexicon.findFieldByName("sw");
        Language en = lexicon.findFieldByName("en");
        // sw is the vernacular writing system, and the first letter of its alphabet is "a".
        assertTrue(sw.hasVernacular());
        assertEquals("a", sw.getAlphabet().get(0));
        assertTrue(en.hasGloss());
        // An indexed gloss writing system gets its own index, found by language.
        assertNotNull(lexicon.getGlosses().findForLanguage(en));
        assertEquals("en", config.getInterfaceLanguages().get(0).getCode());

        // field configs with their label translation
        FieldConfig usage = lexicon.getConfig().getFieldConfigs().findByTypeAndName(ComponentType.NOTE, "usage");
        assertEquals("Usage:", usage.getLabel("en"));

        // styles and colours
        assertEquals("#2E7D32", config.getValue("ui.bar.action", "background-color"));

        // interface translations, drawer menu, security mode
        assertEquals("Words", config.getTranslations().getText("Menu_Home", "en"));
        // The first drawer entry comes from the asset; its label is in the interface language.
        MenuEntry entry = config.getDrawerMenu().get(0);
        assertEquals("Swahili on Wikipedia", entry.getLabel("en"));
        assertEquals(AccessMode.ANY_DEVICE, config.getAccessSettings().getAccessMode());

        // audio source and audio files
        Source source = config.getAudioSources().getDefaultSource();
        assertEquals(SourceType.ASSETS, source.getType());
        // The catalog lists paka.wav, which the asset's default source finds in the app assets.
        assertNotNull(lexicon.getCatalog().findVolume("paka.wav"));
    }
}
