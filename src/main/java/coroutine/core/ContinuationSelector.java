/*
 * Declares how to test whether a request is accepted and to select continuations for it.
 */
package coroutine.core;

import kotlin.coroutines.Continuation;

public abstract class ContinuationSelector {

   public abstract Continuation[] select(Object request);

   public abstract boolean accepts(Object request);

}
