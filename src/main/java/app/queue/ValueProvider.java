/*
 * Exposes one Source through a single getter.
 */
package app.queue;

public interface ValueProvider
{
    app.source.Source getSource();
}
