package util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File checks on local paths (a "file://" prefix is allowed), and copying a stream.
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
        // mkdirs returns false for a folder that already exists, so isDirectory is checked first;
        // a plain file at the path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies the rest of the input to the output and returns the number of bytes copied; neither is
     * closed.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        // A read may fill the buffer only partly, so only count bytes are written.
        for (int count; (count = in.read(buffer)) > 0; total += count) {
            out.write(buffer, 0, count);
        }
        return total;
    }
}
