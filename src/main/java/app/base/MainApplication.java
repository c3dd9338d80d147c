package app.base;

import app.session.SessionHolder;

import app.catalog.ProviderEntry;
import app.common.EventBus;
import app.data.AppDatabase;
import app.display.DefaultDisplayAdapter;
import app.display.DisplayAdapter;
import app.util.PreferencesWrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * This class represents the Android app itself. In practice, it is
 * really a collection of objects, containing state and behavior
 * specific to the particular app.
 *
 * </p>
 */
public abstract class MainApplication
    extends MultiDexApplication
{
    /**
     * Created in onCreate; fields built there are null until that has run.
     */
    private Map cache;
    private SessionHolder session;
    private TaskQueue taskQueue;
    private SharedPreferences preferences;
    private AppHelper helper;
    private Set selectedKeys;
    private Navigator navigator;
    private EventBus eventBus;
    private AppDatabase database;
    private boolean resumed;
    private int pendingGrantCode;
    private int pendingDenialCode;

    {
        preferences = null;
        resumed = false;
        pendingGrantCode = 0;
        pendingDenialCode = 0;
   }

    @Override
    protected void attachBaseContext(
        Context base)
    {
        super.attachBaseContext(base);
        // Must run right after the base context is attached and before any class from a secondary
        // dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // These collections are created before the initializer runs so it can already use them.
        selectedKeys = new HashSet();
        cache = new HashMap();
        eventBus = new EventBus();
        
        AppInitializer initializer = createInitializer();
        
        // Initialization runs before the task queue is set up, so the initializer sees an
        // uninitialized queue.
        initializer.initialize(this);
        // Goes through the getter so the queue is created lazily if the initializer did not touch
        // it.
        getTaskQueue().initialize(this);
    }

    /**
     * Adds a String key to the set of currently selected keys.
     *
     * @param str A String key to add to the set of selected keys
     */
    public void select(
        String str)
    {
        selectedKeys.add(str);
    }

    /**
     * Removes a String key from the set of currently selected keys.
     *
     * @param str The String key to remove from the set of selected keys
     */
    public void deselect(
        String str)
    {
        selectedKeys.remove(str);
    }

    /**
     * Indicate whether the specified String key has been selected.
     *
     * @param str The String key to look for in the set of selected keys
     *
     * @return True if the specified String key has been selected, false otherwise
     */
    public boolean isSelected(
        String str)
    {
        return selectedKeys.contains(str);
    }

    /**
     * Return the task queue object. If the current instance has
     * yet to be created, it will be created before returning.
     *
     * @return The task queue object for the current app context
     *
     * @see createTaskQueue
     */
    public TaskQueue getTaskQueue()
    {
        // Lazy creation is not synchronized; call from the main thread to avoid making two queues.
        if (taskQueue == null)
        {
            taskQueue = createTaskQueue();
        }

        return taskQueue;
    }

    /**
     * Return the helper object, creating it on first use.
     *
     * @return The helper object
     */
    public AppHelper getHelper()
    {
        if (helper == null)
        {
            helper = createHelper();
        }

        return helper;
    }

    /**
     * Return the database object, creating it on first use.
     *
     * @return The database object
     */
    public AppDatabase getDatabase()
    {
        if (database == null)
        {
            database = createDatabase();
        }

        return database;
    }

    /**
     * Return the class of the main activity for the app.
     *
     * @return The class of the main activity for the app
     */
    public Class getMainActivityClass()
    {
        return findActivityClass("Main");
    }

    /**
     * Returns the first activity class of the app whose name contains
     * the indicated text.
     *
     * @param nameFragment Text to look for in the activity class names
     *
     * @return The matching activity class, or null if none is found
     */
    public Class findActivityClass(
        String nameFragment)
    {
        PackageInfo packageInfo = null;

        try
        {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
        }
        catch (android.content.pm.PackageManager.NameNotFoundException x)
        {
            // Returns null rather than throwing when the package cannot be looked up.
            return null;
        }

        // This array may be null when the package declares no activities, which would fail the
        // loop.
        android.content.pm.ActivityInfo activityInfo[] = packageInfo.activities;
        // Starts non-null, so an empty array leads to Class.forName with an empty name, which the
        // catch turns into null.
        String className = "";

        for (android.content.pm.ActivityInfo element : activityInfo)
        {
            className = element.name;

            // Match is a plain substring test, so "Main" also matches any name containing it; the
            // first in manifest order wins.
            if (className.contains(nameFragment))
            {
                break;
            }

            // Cleared so that running off the end without a match yields null.
            className = null;
        }

        if (className == null)
        {
            return null;
        }

        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ax)
        {
            return null;
        }
    }

    /**
     * Create and return an instance of the task queue object for the
     * current context.
     *
     * @return A new task queue object
     */
    protected TaskQueue createTaskQueue()
    {
        return new TaskQueue();
    }

    /**
     * Create and return an instance of the helper object.
     *
     * @return An instance of the helper object
     */
    protected AppHelper createHelper()
    {
        return new AppHelper(getApplicationContext());
    }

    /**
     * Return an adapter object for display.
     *
     * @param context The context in which the adapter is to be used
     * @param feature Unused.
     *
     * @return An object used for adapting data for display
     */
    public DisplayAdapter createAdapter(
        Context context, int feature)
    {
        return new DefaultDisplayAdapter(context);
    }

    public SessionHolder getSession()
    {
        return session;
    }

    /**
     * Create and return the database object.
     * <p>
     * This function is called only if the current database object has yet to
     * be created.
     *
     * @return An instance of the database object
     */
    protected abstract AppDatabase createDatabase();

    public abstract ServiceProvider createServiceProvider();

    public abstract ItemSelector createItemSelector();

    public abstract ItemBinder createItemBinder(
        ProviderEntry entry);

    public abstract DataManager createDataManager();

    public ServiceConfig createServiceConfig()
    {
        // Returns null unless a subclass supplies a service configuration.
        return null;
    }

    /**
     * Return an instance of a class for initializing the app.
     *
     * @return An object that can be used for initializing the app
     */
    public AppInitializer createInitializer()
    {
        return new AppInitializer();
    }

    /**
     * Indicate whether a navigation activity of the app is resumed.
     *
     * @return True while an activity is resumed, false otherwise
     */
    public boolean isResumed()
    {
        return resumed;
    }

    /**
     * Set a flag indicating that an activity of the app is resumed.
     */
    public void setResumed()
    {
        resumed = true;
    }

    /**
     * Clear the flag that indicates that an activity of the app is resumed.
     */
    public void clearResumed()
    {
        resumed = false;
    }

    /**
     * Return the request code of a permission denial that waits for the activity to resume.
     *
     * @return The waiting request code
     */
    public int getPendingDenialCode()
    {
        return pendingDenialCode;
    }

    /**
     * Return the request code of a permission grant that waits for the activity to resume.
     *
     * @return The waiting request code
     */
    public int getPendingGrantCode()
    {
        return pendingGrantCode;
    }

    /**
     * Return an instance of the shared-preferences object associated with the app.
     *
     * @return The shared-preferences object associated with the app
     */
    public SharedPreferences getPreferences()
    {
        if (preferences == null)
        {
            // All app preferences live in the private file named "pref".
            SharedPreferences sp = getSharedPreferences(
                        "pref", Context.MODE_PRIVATE);

            // Callers receive the wrapper, not the raw preferences object.
            preferences = new PreferencesWrapper(sp);
        }

        return preferences;
    }

    /**
     * Return the navigator object, creating it on first use.
     *
     * @return The app navigator object
     */
    public Navigator getNavigator()
    {
        if (navigator == null)
        {
            // Captures the session present at first use; a later setSession does not reach this
            // navigator.
            navigator = new Navigator(this, getSession());
        }

        return navigator;
    }

    /**
     * Store the request code of a denial to deliver when the activity resumes.
     */
    public void setPendingDenialCode(
        int requestCode)
    {
        // Any value is stored as given, including negative ones.
        pendingDenialCode = requestCode;
    }

    /**
     * Reset the waiting denial's request code to zero.
     */
    public void resetPendingDenialCode()
    {
        pendingDenialCode = 0;
    }

    /**
     * Indicate whether a denial waits for the activity to resume.
     *
     * @return True if the waiting denial's request code is greater than zero, false otherwise
     */
    public boolean hasPendingDenial()
    {
        // Only strictly positive codes count; zero and negatives do not.
        return pendingDenialCode > 0;
    }

    /**
     * Store the request code of a grant to deliver when the activity resumes.
     *
     * @param requestCode The request code
     */
    public void setPendingGrantCode(
        int requestCode)
    {
        pendingGrantCode = requestCode;
    }

    /**
     * Reset the waiting grant's request code to zero.
     */
    public void resetPendingGrantCode()
    {
        pendingGrantCode = 0;
    }

    /**
     * Indicate whether a grant waits for the activity to resume.
     *
     * @return True if the waiting grant's request code is greater than zero, false otherwise
     */
    public boolean hasPendingGrant()
    {
        // Only strictly positive codes count; zero and negatives do not.
        return pendingGrantCode > 0;
    }

    public void setSession(
        SessionHolder session)
    {
        this.session = session;
    }
}
