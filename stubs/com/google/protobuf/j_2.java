package com.google.protobuf;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for com.google.protobuf.CodedOutputStream (R8-shortened name) around a real one:
 * b0 = newInstance(byte[], int, int), W = flush, c = checkNoSpaceLeft.
 */
public final class j_2 {
    final CodedOutputStream stream;

    private j_2(CodedOutputStream stream) {
        this.stream = stream;
    }

    public static j_2 b0(byte[] buf, int offset, int length) {
        return new j_2(CodedOutputStream.newInstance(buf, offset, length));
    }

    public void W() {
        try {
            stream.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void c() {
        stream.checkNoSpaceLeft();
    }
}
