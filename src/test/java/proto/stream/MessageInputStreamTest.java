/*
 * Checks MessageInputStream over a protobuf StringValue. read, available and drainTo all take from
 * one serialized copy of the message. Bytes consumed by one of these paths are no longer there for
 * another.
 */
package proto.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import com.google.protobuf.StringValue;
import org.junit.Test;

public class MessageInputStreamTest {
    /**
     * The expected bytes, serialized separately from the stream under test.
     */
    private final byte[] bytes = StringValue.of("hello").toByteArray();

    private static MessageInputStream stream() {
        return new MessageInputStream(StringValue.of("hello"), null);
    }

    @Test
    public void readsTheMessagesBytes() throws Exception {
        MessageInputStream in = stream();
        // available reports the whole serialized size before any read, and zero once everything
        // has been read.
        assertEquals(bytes.length, in.available());
        assertArrayEquals(bytes, in.readAllBytes());
        assertEquals(0, in.available());
    }

    @Test
    public void drainToDrainsTheMessageOnce() throws Exception {
        MessageInputStream in = stream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        assertEquals(bytes.length, in.drainTo(out));
        // A second drain writes nothing and returns 0.
        assertEquals(0, in.drainTo(out));
        assertArrayEquals(bytes, out.toByteArray());
    }

    @Test
    public void drainToAfterAReadDrainsTheRest() throws Exception {
        MessageInputStream in = stream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        assertEquals(bytes[0], in.read());
        // After one byte has been read directly, drainTo writes the remaining length minus one
        // bytes.
        assertEquals(bytes.length - 1, in.drainTo(out));
        assertEquals(0, in.drainTo(out));
        assertArrayEquals(java.util.Arrays.copyOfRange(bytes, 1, bytes.length), out.toByteArray());
    }
}
