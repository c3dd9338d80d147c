/*
 * Pairs a Throwable with a CoroutineContext and passes every context operation (fold, get,
 * minusKey, plus) on to that wrapped context, so the public failure field is the only thing it
 * adds.
 */
package coroutine.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class FailedContext implements CoroutineContext {
   public final Throwable failure;
   private final CoroutineContext base;

   public FailedContext(Throwable error, CoroutineContext context) {
      this.failure = error;
      this.base = context;
   }

   @Override
   public Object fold(Object initial, Function2 operation) {
      return base.fold(initial, operation);
   }

   @Override
   public Element get(Key key) {
      return base.get(key);
   }

   @Override
   public CoroutineContext minusKey(Key key) {
      return base.minusKey(key);
   }

   /**
    * The combined context comes from base alone, so this wrapper's failure is not attached to the
    * result.
    */
   @Override
   public CoroutineContext plus(CoroutineContext context) {
      return base.plus(context);
   }

}
