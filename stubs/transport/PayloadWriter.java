package transport;

import java.io.OutputStream;

/**
 * Stand-in for io.grpc.Drainable under the name writeTo (drainTo in gRPC), declared without checked
 * exceptions; gRPC's drainTo is handed on to writeTo.
 */
public interface PayloadWriter extends io.grpc.Drainable {
    int writeTo(OutputStream out);

    @Override
    default int drainTo(OutputStream out) {
        return writeTo(out);
    }
}
