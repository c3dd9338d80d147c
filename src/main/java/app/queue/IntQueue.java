/*
 * A SimpleQueue that can also map one int to another int.
 */
package app.queue;

public interface IntQueue
    extends SimpleQueue
{
    int transform(
        int value);
}
