package util;

import java.io.File;

/**
 * File checks on local paths (a "file://" prefix is allowed).
 */
public final class FileUtils {
    private FileUtils() { }

    private static File toFile(String path) {
        return new File(path.startsWith("file://") ? path.substring("file://".length()) : path);
    }

    /** True when the path names an existing file; false for a null or empty path. */
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && toFile(path).isFile();
    }

    /** Creates the folder and its parents when missing; true when it exists afterwards. */
    public static boolean ensureDirectory(String path) {
        File dir = toFile(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
