package proto.stream;

import com.google.protobuf.O_2;
import com.google.protobuf.X_2;
import com.google.protobuf.j_2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import transport.PayloadWriter;
import io.grpc.KnownLength;

/**
 * Wraps one message that can be written once to a stream or read as bytes; after either, the
 * message field is cleared and reads come from the byte buffer.
 */
final class MessageInputStream extends InputStream implements KnownLength, PayloadWriter {

    private O_2 message;
    private ByteArrayInputStream buffered;
    private final X_2 registry;

    MessageInputStream(O_2 msg, X_2 extensions) {
        message = msg;
        registry = extensions;
    }

    @Override
    public int available() {
        // While the message is still held, its serialized size is reported; after draining, only
        // the leftover buffered bytes count.
        if (message != null) {
            return message.d();
        }

        return (buffered != null) ? buffered.available() : 0;
    }

    @Override
    public int writeTo(OutputStream out) {
        if (message != null) {
            int size = message.d();
            message.b(out);
            // Cleared so a second writeTo returns 0 instead of writing the message twice.
            message = null;
            return size;
        }

        if (buffered != null) {
            int copied = (int) StreamCopier.copy(buffered, out);
            buffered = null;
            return copied;
        }

        return 0;
    }

    /**
     * Only usable before any read or writeTo, since both clear the message.
     */
    O_2 getMessage() {
        if (message == null) {
            throw new IllegalStateException("message not available");
        }

        return message;
    }

    X_2 getRegistry() {
        return registry;
    }

    @Override
    public int read() {
        // The first single-byte read serializes the whole message into a buffer; later reads take
        // bytes from it.
        if (message != null) {
            buffered = new ByteArrayInputStream(message.e());
            message = null;
        }

        return (buffered != null) ? buffered.read() : -1;
    }

    @Override
    public int read(byte[] buf, int offset, int length) {
        if (message != null) {
            int size = message.d();

            // An empty message signals end of stream at once.
            if (size == 0) {
                message = null;
                buffered = null;
                return -1;
            }

            // the whole message fits: serialize it straight into the caller's buffer
            if (length >= size) {
                j_2 outStream = j_2.b0(buf, offset, size);

                message.c(outStream);
                outStream.W();
                outStream.c();

                message = null;
                buffered = null;
                return size;
            }

            // The caller's buffer is too small, so the message is serialized in full and handed
            // out over several reads.
            buffered = new ByteArrayInputStream(message.e());
            message = null;
        }

        return (buffered != null) ? buffered.read(buf, offset, length) : -1;
    }
}
