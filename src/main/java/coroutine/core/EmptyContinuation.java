/*
 * A single shared Continuation that reports the empty coroutine context and ignores every result
 * passed to resumeWith.
 */
package coroutine.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

final class EmptyContinuation implements Continuation {
   public static final EmptyContinuation INSTANCE = new EmptyContinuation();
   private static final CoroutineContext EMPTY_CONTEXT = EmptyCoroutineContext.INSTANCE;

   /**
    * Private, so INSTANCE stays the only instance of this class.
    */
   private EmptyContinuation() {
   }

   @Override
   public CoroutineContext getContext() {
      return EMPTY_CONTEXT;
   }

   @Override
   public void resumeWith(Object result) {
   }

}
