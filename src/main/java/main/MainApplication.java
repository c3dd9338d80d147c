package main;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import analytics.AmplitudeAnalytics;
import analytics.AnalyticsService;
import analytics.FacebookAnalytics;
import analytics.FcbhDigestAnalytics;
import analytics.FirebaseAnalytics;
import analytics.S3DigestAnalytics;
import app.base.DataManager;
import app.base.ItemBinder;
import app.base.ItemSelector;
import app.base.ServiceProvider;
import app.catalog.ProviderEntry;
import app.common.Translator;
import app.data.AppDatabase;
import app.main.IndexLoader;
import app.session.SessionHolder;
import audio.AudioPlayer;
import dict.index.LexiconModel;
import lexicon.config.ConfigHandlerFactory;
import lift.parser.LiftHandlerFactory;
import storage.Storage;

/**
 * The dictionary app. On start it reads the app config and the LIFT dictionary shipped in the
 * assets into one lexicon, which becomes the app's session, and makes the index loader, the
 * storage and (on demand) the audio player that the screens share.
 */
public class MainApplication extends app.base.MainApplication {
    /** The app config XML in the assets. */
    public static final String CONFIG_ASSET = "appdef.xml";
    /** The LIFT dictionary in the assets. */
    public static final String LIFT_ASSET = "dictionary.lift";
    /** The About text used when the config names none. */
    public static final String ABOUT_ASSET = "about.txt";

    private LexiconModel lexicon;
    private IndexLoader indexLoader;
    private Storage storage;
    private AudioPlayer player;

    @Override
    public void onCreate() {
        // The lexicon must exist before setSession and Translator, which both read it.
        lexicon = loadLexicon(getAssets());
        setSession(lexicon);
        // Set before any screen translates, such as IntroActivity's close button.
        Translator.INSTANCE.setConfig(lexicon.getConfig());
        String about = lexicon.getAbout().getFilename();
        // A null or empty About file name in the config falls back to about.txt in the assets.
        indexLoader = new IndexLoader(this, lexicon, about != null && !about.isEmpty() ? about : ABOUT_ASSET);
        // The base class runs the initializer, which needs the session set above.
        super.onCreate();
    }

    /** Reads the config (fields, indexes, styles, ...) and then the dictionary into a new lexicon. */
    static LexiconModel loadLexicon(AssetManager assets) {
        LexiconModel lexicon = new LexiconModel();
        // Both handlers write into the same lexicon, so the dictionary is read into the object the
        // config filled.
        ConfigHandlerFactory configFactory = new ConfigHandlerFactory();
        configFactory.setConfig(lexicon);
        LiftHandlerFactory liftFactory = new LiftHandlerFactory();
        liftFactory.setLexicon(lexicon);
        // The config is read before the dictionary. try-with-resources closes each stream on
        // success and on failure.
        try (InputStream config = assets.open(CONFIG_ASSET)) {
            configFactory.parse(config);
        } catch (IOException | org.xml.sax.SAXException e) {
            // A missing or malformed asset stops app start; the message names the asset.
            throw new IllegalStateException("Unable to read " + CONFIG_ASSET, e);
        }
        try (InputStream lift = assets.open(LIFT_ASSET)) {
            liftFactory.parse(lift);
        } catch (IOException | org.xml.sax.SAXException e) {
            throw new IllegalStateException("Unable to read " + LIFT_ASSET, e);
        }
        return lexicon;
    }

    public LexiconModel getLexicon() {
        return lexicon;
    }

    public IndexLoader getIndexLoader() {
        return indexLoader;
    }

    public Storage getStorage() {
        // Made on first use, after onCreate has set the lexicon it needs.
        if (storage == null) {
            storage = new Storage(getPreferences(), lexicon);
        }
        return storage;
    }

    public AudioPlayer getPlayer() {
        // Null until a caller sets one.
        return player;
    }

    public void setPlayer(AudioPlayer player) {
        this.player = player;
    }

    @Override
    protected AppDatabase createDatabase() {
        return new AppDatabase();
    }

    @Override
    public ServiceProvider createServiceProvider() {
        return new ServiceProvider(createServiceConfig());
    }

    @Override
    public ItemSelector createItemSelector() {
        return new ItemSelector(this);
    }

    /** Binds an enabled analytics provider of the config by starting its service; a disabled one gets none. */
    @Override
    public ItemBinder createItemBinder(ProviderEntry entry) {
        if (!entry.isEnabled()) {
            // Null means a disabled provider gets no binder and its service is never started.
            return null;
        }
        final AnalyticsService service;
        switch (entry.getProvider()) {
            case FIREBASE: service = FirebaseAnalytics.INSTANCE; break;
            case AMPLITUDE: service = AmplitudeAnalytics.INSTANCE; break;
            case FACEBOOK: service = FacebookAnalytics.INSTANCE; break;
            case S3_DIGEST: service = S3DigestAnalytics.INSTANCE; break;
            // Every provider not listed above, FCBH digest among them, maps to the FCBH digest
            // service.
            default: service = FcbhDigestAnalytics.INSTANCE; break;
        }
        return new ItemBinder() {
            @Override
            public void bind(ProviderEntry providerEntry) {
                String name = String.valueOf(providerEntry.getProvider());
                // The params are handed to start as a string-to-string map.
                service.start((Map<String, String>) providerEntry.getParams());
                Log.i("AB-Analytics", "Started " + name);
            }
        };
    }

    @Override
    public DataManager createDataManager() {
        return new DataManager(this) {
            @Override
            protected SessionHolder getSession() {
                // Reads the application's session at each call instead of keeping a copy, so it
                // follows setSession.
                return MainApplication.this.getSession();
            }
        };
    }
}
