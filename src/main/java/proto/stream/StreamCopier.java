package proto.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

abstract class StreamCopier {
    /**
     * Copies the rest of the input to the output and returns the number of bytes copied; an IOException
     * comes out as UncheckedIOException.
     */
    static long copy(InputStream from, OutputStream to) {
        byte[] buf = new byte[8192];
        long total = 0;
        try {
            for (int r; (r = from.read(buf)) != -1; total += r) {
                to.write(buf, 0, r);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return total;
    }
}
