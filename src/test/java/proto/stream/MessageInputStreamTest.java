package proto.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import com.google.protobuf.O_2;
import com.google.protobuf.StringValue;
import org.junit.Test;

public class MessageInputStreamTest {
    private final byte[] bytes = StringValue.of("hello").toByteArray();

    private static MessageInputStream stream() {
        return new MessageInputStream(new O_2(StringValue.of("hello")), null);
    }

    @Test
    public void readsTheMessagesBytes() throws Exception {
        MessageInputStream in = stream();
        assertEquals(bytes.length, in.available());
        assertArrayEquals(bytes, in.readAllBytes());
        assertEquals(0, in.available());
    }

    @Test
    public void writeToDrainsTheMessageOnce() {
        MessageInputStream in = stream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        assertEquals(bytes.length, in.writeTo(out));
        assertEquals(0, in.writeTo(out));
        assertArrayEquals(bytes, out.toByteArray());
    }

    @Test
    public void writeToAfterAReadDrainsTheRest() {
        MessageInputStream in = stream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        assertEquals(bytes[0], in.read());
        assertEquals(bytes.length - 1, in.writeTo(out));
        assertEquals(0, in.writeTo(out));
        assertArrayEquals(java.util.Arrays.copyOfRange(bytes, 1, bytes.length), out.toByteArray());
    }
}
