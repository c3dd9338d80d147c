package app.stream;

/**
 * A handle on a stream (app.queue.CombinedQueue); no member is called on it yet.
 */
public interface StreamHandle {
}
