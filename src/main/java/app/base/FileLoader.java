/*
 * Copies a file into a folder under its own name, replacing any file already there. It reports
 * success as a boolean rather than throwing.
 */
package app.base;

import android.app.Activity;
import android.util.Log;

import app.session.SessionHolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Puts a downloaded file into the session's download folder (the media-store folder), so that
 * later searches find it there.
 */
public class FileLoader {
    private final Activity activity;
    private final SessionHolder session;

    public FileLoader(Activity activity, SessionHolder session) {
        this.activity = activity;
        this.session = session;
    }

    public boolean loadFile(String path, String folder) {
        if (path == null || folder == null) {
            return false;
        }
        File source = new File(path);
        File target = new File(folder, source.getName());
        // When the file already sits at the target there is nothing to copy, and that counts as
        // success.
        if (source.getAbsoluteFile().equals(target.getAbsoluteFile())) {
            return true;
        }
        try {
            File parent = target.getParentFile();
            // The target's parent is the folder itself. It is made if missing, and a failure to
            // make it returns false before any copy.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            Log.e("FileLoader", "Unable to copy " + path + " to " + folder, e);
            return false;
        }
    }
}
