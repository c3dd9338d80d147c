/*
 * Static helpers over java.io.File that treat a null path as absent: exists and delete give false,
 * and sizeOf gives 0.
 */
package app.common;

import java.io.File;

/**
 * Plain file operations on paths.
 */
public final class FileSystem {
    private FileSystem() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static long sizeOf(String path) {
        return path != null ? new File(path).length() : 0L;
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
