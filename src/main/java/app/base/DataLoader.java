package app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.session.SessionHolder;

import java.util.UUID;

/**
 * Loads the app's installation id (made once and kept in the preferences) and gives it to the
 * session as its primary id; also answers permission questions for DataManager.
 */
public class DataLoader {
    private static final String KEY_ID = "installation-id";

    private final Context context;
    private final SessionHolder session;
    private String id;

    public DataLoader(Context context, SessionHolder session) {
        this.context = context;
        this.session = session;
    }

    /** Loads the id (making it on first use) and sets it as the session's primary id. */
    public void refresh() {
        // Clearing the cache makes getId read the preferences again.
        id = null;
        session.setPrimaryId(getId());
    }

    public String getId() {
        if (id == null) {
            // The id lives in the "pref" file, so it stays the same across launches until the
            // app's data is cleared.
            SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            id = prefs.getString(KEY_ID, null);
            if (id == null) {
                // A random id is made only on first use. apply writes in the background, and the
                // new id is returned at once.
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_ID, id).apply();
            }
        }
        return id;
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as "not granted".
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
