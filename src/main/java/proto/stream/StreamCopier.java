package proto.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import util.FileUtils;

abstract class StreamCopier {
    /**
     * Copies the rest of the input to the output and returns the number of bytes copied.
     */
    static long copy(InputStream from, OutputStream to) throws IOException {
        // Neither stream is closed here; the caller owns both.
        return FileUtils.copy(from, to);
    }
}
