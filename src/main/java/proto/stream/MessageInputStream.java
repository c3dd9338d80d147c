/*
 * Input stream over a protobuf message that stays unserialized until needed. drainTo writes it
 * straight to an output stream, a read with room for all of it serializes it into the caller's
 * array, and any other read first copies it into a byte buffer. Every path clears the message, so
 * later calls use the buffer or report end of stream. available gives the serialized size before
 * that and what is left in the buffer after.
 */
package proto.stream;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.grpc.Drainable;
import io.grpc.KnownLength;

final class MessageInputStream extends InputStream implements KnownLength, Drainable {

    private MessageLite message;
    private ByteArrayInputStream buffered;
    private final Parser registry;

    MessageInputStream(MessageLite msg, Parser extensions) {
        message = msg;
        registry = extensions;
    }

    @Override
    public int available() {
        if (message != null) {
            return message.getSerializedSize();
        }

        return (buffered != null) ? buffered.available() : 0;
    }

    @Override
    public int drainTo(OutputStream out) throws IOException {
        if (message != null) {
            int size = message.getSerializedSize();
            message.writeTo(out);
            // Cleared so a second drainTo returns 0 instead of writing the message twice.
            message = null;
            return size;
        }

        if (buffered != null) {
            // Writes only the bytes not yet read from the buffer.
            int copied = (int) StreamCopier.copy(buffered, out);
            buffered = null;
            return copied;
        }

        return 0;
    }

    /**
     * Only usable before any read or drainTo, since both clear the message.
     */
    MessageLite getMessage() {
        if (message == null) {
            throw new IllegalStateException("message not available");
        }

        return message;
    }

    Parser getRegistry() {
        return registry;
    }

    @Override
    public int read() {
        if (message != null) {
            // A single-byte read turns the whole message into a buffer first.
            buffered = new ByteArrayInputStream(message.toByteArray());
            message = null;
        }

        return (buffered != null) ? buffered.read() : -1;
    }

    @Override
    public int read(byte[] buf, int offset, int length) throws IOException {
        if (message != null) {
            int size = message.getSerializedSize();

            // An empty message ends the stream at once with -1.
            if (size == 0) {
                message = null;
                buffered = null;
                return -1;
            }

            // the whole message fits: serialize it straight into the caller's buffer
            if (length >= size) {
                CodedOutputStream outStream = CodedOutputStream.newInstance(buf, offset, size);

                message.writeTo(outStream);
                outStream.flush();
                // Confirms that exactly size bytes filled the window.
                outStream.checkNoSpaceLeft();

                message = null;
                buffered = null;
                return size;
            }

            // The window is too small, so the message goes into a buffer that this and later reads
            // take from.
            buffered = new ByteArrayInputStream(message.toByteArray());
            message = null;
        }

        return (buffered != null) ? buffered.read(buf, offset, length) : -1;
    }
}
