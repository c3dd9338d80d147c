/*
 * Redeclares Callable's call so it declares no checked exception.
 */
package app.queue;

import java.util.concurrent.Callable;

public interface ResultTask
    extends Callable
{
    @Override
    Object call();
}
