/*
 * Holds one shared zero-length Continuation array for callers that need an empty result.
 */
package coroutine.core;

import kotlin.coroutines.Continuation;

public abstract class ContinuationSupport {
   public static final Continuation[] EMPTY_ARRAY = new Continuation[0];

}
