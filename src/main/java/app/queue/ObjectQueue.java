/*
 * Redeclares SimpleQueue's poll without its throws clause.
 */
package app.queue;

public interface ObjectQueue
extends SimpleQueue
{
@Override
public Object poll();
}
