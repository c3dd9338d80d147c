/*
 * Combines the IntQueue and StreamHandle contracts and adds no members.
 */
package app.queue;

public interface CombinedQueue
    extends IntQueue,
            app.stream.StreamHandle
{
    // empty
}
