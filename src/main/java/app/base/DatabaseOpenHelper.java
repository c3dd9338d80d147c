package app.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.session.SessionHolder;
import util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the app's SQLite database, which ships in the assets folder (SessionHolder's asset folder);
 * when asked, it first copies the file from the assets to the app's database folder.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    private final File file;

    public DatabaseOpenHelper(Context context, String name, boolean copyFromAssets) {
        // Version 1 with empty onCreate and onUpgrade: the schema is whatever the asset file
        // holds.
        super(context, name, null, 1);
        file = context.getDatabasePath(name);
        // The copy happens only when no database file exists yet, so an existing database is never
        // overwritten by the asset.
        if (copyFromAssets && !file.exists()) {
            copyFromAssets(context, name);
        }
    }

    private void copyFromAssets(Context context, String name) {
        String folder = SessionHolder.getAssetFolder();
        // With no asset folder, the file is looked up at the root of the assets.
        String path = (folder == null || folder.isEmpty()) ? name : folder + "/" + name;
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(path);
             OutputStream out = new FileOutputStream(file)) {
            FileUtils.copy(in, out);
        } catch (IOException e) {
            Log.e("DatabaseOpenHelper", "Unable to copy database " + path, e);
            // The partial file is removed so that isAvailable reports false and the next
            // construction tries the copy again.
            file.delete();
        }
    }

    /**
     * This only checks that the file exists, not that it opens.
     */
    public boolean isAvailable() {
        return file.exists();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The database comes ready-made from the assets.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The database comes ready-made from the assets.
    }
}
