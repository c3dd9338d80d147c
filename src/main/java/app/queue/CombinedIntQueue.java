/*
 * Combines the IntQueue and Releasable contracts and adds no members.
 */
package app.queue;

public interface CombinedIntQueue
    extends IntQueue,
            app.resource.Releasable
{
    // empty
}
