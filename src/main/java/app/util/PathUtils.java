package app.util;

import android.content.Context;

/**
 * Builds file and asset paths.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** Joins a folder and a name with exactly one separator between them. */
    public static String join(String folder, String name) {
        if (folder == null || folder.isEmpty()) {
            return name;
        }
        if (name == null || name.isEmpty()) {
            return folder;
        }
        boolean folderSlash = folder.endsWith("/");
        boolean nameSlash = name.startsWith("/");
        if (folderSlash && nameSlash) {
            return folder + name.substring(1);
        }
        return (folderSlash || nameSlash) ? folder + name : folder + "/" + name;
    }

    /** The asset path of an audio file: the file inside the given assets folder. */
    public static String resolveAudioPath(Context context, String fileName, String folder) {
        return join(folder, fileName);
    }
}
