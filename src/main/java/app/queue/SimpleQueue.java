/*
 * Untyped queue contract with offer, poll, clear and isEmpty; poll may throw any Throwable.
 */
package app.queue;

public interface SimpleQueue
{
public Object poll()
        throws Throwable;
public void clear();
public boolean offer(
        Object item);
public boolean isEmpty();
}
