package com.google.protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Stand-in for com.google.protobuf.MessageLite (R8-shortened name) around a real message:
 * d = getSerializedSize, b = writeTo(OutputStream), e = toByteArray, c = writeTo(CodedOutputStream).
 * An IOException from the stream comes out as UncheckedIOException.
 */
public final class O_2 {
    private final MessageLite message;

    public O_2(MessageLite message) {
        this.message = message;
    }

    public int d() {
        return message.getSerializedSize();
    }

    public void b(OutputStream out) {
        try {
            message.writeTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public byte[] e() {
        return message.toByteArray();
    }

    public void c(j_2 out) {
        try {
            message.writeTo(out.stream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
