/*
 * Applies the user's stored preferences to the session's AppConfig and lazily creates and caches a
 * DataLoader, a readable SQLite database, an asset name list and an id. Subclasses supply the
 * session through getSession, and every config lookup goes through it, so that session must hold
 * an AppConfig before any apply step runs. Preferences come from the MainApplication that
 * appContext must be. savePreference writes one setting, commits it, then reruns every apply step,
 * so the config always matches what was just stored.
 */
package app.base;

import app.config.AppConfig;
import app.session.SessionHolder;

import app.catalog.AppSettings;
import app.catalog.LanguageList;
import app.catalog.AudioDownloadMode;
import util.StringUtils;
import app.settings.PreferenceSetting;
import app.util.InternetCheck;
import base.NetworkUtils;

import app.language.Language;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The DataManager class provides a facility for managing
 * data operations for an app.
 */
public abstract class DataManager
{
    /**
     * Must be the MainApplication instance, because getSharedPrefs casts it to that type.
     */
    protected Context appContext;
    /**
     * Built on first getLoader call; resetLoader sets it back to null so the next call builds a
     * new one.
     */
    private DataLoader loader;
    /**
     * Stays null while opening fails, so each openDatabase call tries again until one succeeds.
     */
    private SQLiteDatabase database;
    /**
     * A null or empty value makes getCachedId ask the loader again.
     */
    private String cachedId;
    private Map keyMap;
    /**
     * Filled by the first getAssetList call and kept after that.
     */
    private List assetList;

    {
        cachedId = null;
        keyMap = null;
        assetList = null;
   }

    /**
     * Create a new instance of a data manager Android object.
     *
     * @param context The context object to use for the new instance of the data manager
     */
    public DataManager(
        Context context)
    {
        appContext = context;
    }

    /**
     * Appends the names of the entries that AssetManager.list returns for assetName. On an
     * IOException it logs the error and leaves paths as it was, so callers may get an empty list.
     */
    private void collectAssets(
        String assetName,
        List paths)
    {
        AssetManager assetManager = appContext.getAssets();
        String files[] = null;

        try
        {
            files = assetManager.list(assetName);

            if (files != null)
            {
                paths.addAll(Arrays.asList(files));
                return;
            }
        }
        catch (IOException unused)
        {
            Log.e("DataManager", "Unable to get list of asset filenames");
        }
    }

    /**
     * Runs only when the layout-direction setting is enabled. A stored value wins; with nothing
     * stored, the current config value is read as the default and written back unchanged.
     */
    private void applyLayoutDirection(
        SharedPreferences sharedPreferences)
    {
        AppSettings settings = getAppConfig().getAppSettings();

        if (settings.isSettingEnabled("settings-app-layout-direction"))
        {
            settings.setValue("app-layout-direction", sharedPreferences.getString("app-layout-direction", settings.getValue("app-layout-direction")));
        }
    }

    /**
     * A missing or empty stored string leaves the configured access method as it is.
     */
    private void applyAudioAccessMethod(
        SharedPreferences sharedPreferences)
    {
        String s = sharedPreferences.getString("audio-access-method", "");

        if (StringUtils.isNotEmpty(s))
        {
            getAppConfig().getAppSettings().setValue("audio-access-method", s);
        }
    }

    /**
     * When the setting is enabled but nothing is stored, the default of false turns keep-screen-on
     * off.
     */
    private void applyKeepScreenOn(
        SharedPreferences sharedPreferences)
    {
        AppSettings settings = getAppConfig().getAppSettings();
        boolean keepScreenOn;

        if (settings.isSettingEnabled("settings-keep-screen-on"))
        {
            keepScreenOn = sharedPreferences.getBoolean("keep-screen-on", false);
            getAppConfig().getDisplayOptions().setOption("keep-screen-on", keepScreenOn);
        }
    }

    /**
     * Chooses the interface language in this order: the only language if the list has exactly one;
     * then the stored choice, if that setting is enabled and the language is found and available;
     * then the device locale's language, if the list uses it. For example, with languages en and
     * fr, stored "de" and a French device, "de" is not found, so fr is selected. If no step
     * matches, the current selection is left as it is.
     */
    private void applyInterfaceLanguage(
        SharedPreferences sharedPreferences)
    {
        LanguageList languages = getAppConfig().getLanguages();
        Language languageSetting;

        if (languages.size() == 1)
        {
            languageSetting = languages.get(0);
            getAppConfig().getInterfaceLanguage().select(languageSetting.getCode());

            return;
        }

        if (getAppConfig().getAppSettings().isSettingEnabled("settings-interface-language"))
        {
            String language = sharedPreferences.getString("interface-language", "");

            if (StringUtils.isNotEmpty(language))
            {
                languageSetting = languages.findLanguage(language);

                if (languageSetting != null
                    && languageSetting.isAvailable())
                {
                    getAppConfig().getInterfaceLanguage().select(language);

                    return;
                }
            }
        }

        if (languages.usesDeviceLanguage())
        {
            languageSetting = languages.findLanguage(Locale.getDefault().getLanguage());

            if (languageSetting != null
                && languageSetting.isAvailable())
            {
                getAppConfig().getInterfaceLanguage().select(languageSetting.getCode());
            }
        }
    }

    /**
     * The default is true, so an enabled setting with nothing stored turns usage sharing on.
     */
    private void applyShareUsageData(
        SharedPreferences sharedPreferences)
    {
        AppSettings settings = getAppConfig().getAppSettings();
        boolean shareUsageData;

        if (settings.isSettingEnabled("settings-share-usage-data"))
        {
            shareUsageData = sharedPreferences.getBoolean("share-usage-data", true);
            getAppConfig().getUsageSharing().setEnabled(shareUsageData);
        }
    }

    /**
     * An empty or missing string keeps the current mode; any other string goes through
     * AudioDownloadMode.fromString.
     */
    private void applyAudioAutoDownload(
        SharedPreferences sharedPreferences)
    {
        String s = sharedPreferences.getString("audio-auto-download", "");

        if (StringUtils.isNotEmpty(s))
        {
            // One enum for the auto-download mode: AudioDownloadMode (the setting ReaderFragment
            // reads through AppConfig.getAutoDownloadMode).
            AudioDownloadMode autoDownloadSetting = AudioDownloadMode.fromString(s);

            getAppConfig().setAutoDownloadMode(autoDownloadSetting);
        }
    }

    /**
     * A missing or empty stored string leaves the configured video access method as it is.
     */
    private void applyVideoAccessMethod(
        SharedPreferences sharedPreferences)
    {
        String s = sharedPreferences.getString("video-access-method", "");

        if (StringUtils.isNotEmpty(s))
        {
            getAppConfig().getAppSettings().setValue("video-access-method", s);
        }
    }

    /**
     * If the session has no id yet, it refreshes the loader once and reads the id again; the
     * result can still be empty.
     */
    public String getPrimaryId()
    {
        String s = getSession().getPrimaryId();

        if (StringUtils.isEmpty(s))
        {
            getLoader().refresh();
            s = getSession().getPrimaryId();
        }

        return s;
    }

    /**
     * The source of the AppConfig, the database name and the preference settings used throughout
     * this class.
     */
    protected abstract SessionHolder getSession();

    protected AppConfig getAppConfig()
    {
        return getSession().getAppConfig();
    }

    /**
     * An empty id from the loader is not kept as final, so the next call asks the loader again.
     */
    public String getCachedId()
    {
        if (StringUtils.isEmpty(cachedId))
        {
            cachedId = getLoader().getId();
        }

        return cachedId;
    }

    /**
     * The loader is bound to the session that is current at the first call.
     */
    public DataLoader getLoader()
    {
        if (loader == null)
        {
            loader = new DataLoader(appContext, getSession());
        }

        return loader;
    }

    /**
     * Passing null or an empty string makes the next getCachedId call reload the id from the
     * loader.
     */
    protected void setCachedId(
        String cachedSessionId)
    {
        cachedId = cachedSessionId;
    }

    /**
     * Unlike listAssets, this returns the same list on every call after the first.
     */
    protected List getAssetList()
    {
        if (assetList == null)
        {
            assetList = listAssets();
        }

        return assetList;
    }

    /**
     * Builds a new list of the entries in the session's asset folder on each call, with no
     * caching.
     */
    public List listAssets()
    {
        ArrayList paths = new ArrayList();
        collectAssets(SessionHolder.getAssetFolder(), paths);
        return paths;
    }

    /**
     * Returns null when the session names no database, when the helper reports it unavailable, or
     * when opening throws SQLException. Only a successful open is cached.
     */
    protected SQLiteDatabase openDatabase()
    {
        if (database == null)
        {
            String databaseName = getSession().getDatabaseName();

            if (StringUtils.isEmpty(databaseName))
            {
                Log.e("DataManager", "Database filename not specified for app");
            }
            else
            {
                try
                {
                    DatabaseOpenHelper openHelper = new DatabaseOpenHelper(appContext, databaseName, true);

                    if (openHelper.isAvailable())
                    {
                        database = openHelper.getReadableDatabase();
                    }
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return database;
    }

    /**
     * Throws ClassCastException if appContext is not a MainApplication.
     */
    protected SharedPreferences getSharedPrefs()
    {
        MainApplication application = (MainApplication) appContext;
        return application.getPreferences();
    }

    /**
     * Reports false at once when the network-state permission is missing, the context is null, or
     * no network is connected. Otherwise it passes the listener to a new InternetCheck.
     */
    public void checkInternet(
        Context context,
        InternetCheck.Listener listener)
    {
        Log.i("DataManager", "Checking internet connection...");

        if (DataLoader.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == false
            || context == null
            || NetworkUtils.isConnected(context) == false)
        {
            listener.onResult(false);
            return;
        }

        new InternetCheck(listener);
    }

    /**
     * Copies stored values into the session's settings only for keys present in the store.
     * Checkboxes are read with getBoolean and lists with getString; any other type, and any absent
     * key, keeps its current value.
     */
    public void loadPreferenceValues()
    {
        SharedPreferences sharedPreferences = getSharedPrefs();
        SessionHolder session = getSession();

        for (PreferenceSetting setting :
             (Iterable<PreferenceSetting>) session.getPreferenceSettings())
        {
            String key = setting.getKey();

            if (sharedPreferences.contains(key))
            {
                switch (setting.getType())
                {
                case CHECKBOX:
                    setting.setChecked(sharedPreferences.getBoolean(key, false));
                    break;

                case LIST:
                    setting.setValue(sharedPreferences.getString(key, null));
                    break;

                default:
                    break;
                }
            }
        }
    }

    /**
     * If getSharedPrefs returns null, no apply step runs and the config is left unchanged.
     */
    public void applyPreferences()
    {
        SharedPreferences p = getSharedPrefs();

        if (p != null)
        {
            applyAudioAutoDownload(p);
            applyAudioAccessMethod(p);
            applyVideoAccessMethod(p);
            applyInterfaceLanguage(p);
            applyLayoutDirection(p);
            applyKeepScreenOn(p);
            applyShareUsageData(p);
        }
    }

    /**
     * The checkbox value string goes through Boolean.parseBoolean, so "TRUE" is stored as true and
     * "yes" or null as false.
     */
    public void savePreference(
        PreferenceSetting setting)
    {
        SharedPreferences sharedPreferences = getSharedPrefs();
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        // Check boxes are saved as booleans, the form loadPreferenceValues and the apply steps
        // read them in (getBoolean); list choices as strings.
        if (setting.getType() == PreferenceSetting.Type.CHECKBOX)
            editor.putBoolean(setting.getKey(), Boolean.parseBoolean(setting.getValue()));
        else
            editor.putString(setting.getKey(), setting.getValue());
        // commit runs before applyPreferences so the apply steps read the value just written.
        editor.commit();
        applyPreferences();
    }

    protected void resetLoader(
        SessionHolder session)
    {
        // The argument is ignored; the next getLoader call builds a loader from the current
        // session.
        loader = null;
    }
}
