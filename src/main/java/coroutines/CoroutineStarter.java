/*
 * Starts a coroutine by intercepting its continuation and resuming it once with Unit through
 * cancellable dispatch. Any throwable raised while creating, intercepting or starting it is passed
 * as a failure result to a completion continuation and then rethrown unchecked. The mask variant
 * maps a Kotlin default-argument call onto startCoroutineWithReceiver.
 */
package coroutines;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineStarter
{
  // Resumes the continuation with the failure, then rethrows it.
  private static final void failCoroutine(Continuation completion, Throwable exception)
  {
    completion.resumeWith(ResultKt.createFailure(exception));
    // sneakyThrow never returns normally; its RuntimeException return type only lets this line be
    // written as a throw, so the compiler sees the method end here.
    throw sneakyThrow(exception);
  }
  
  public static final void startCoroutineSafely(Continuation continuation, Continuation fatalCompletion)
  {
    try
    {
      Continuation intercepted = IntrinsicsKt.intercepted(continuation);
      
      // The third argument is the cancellation handler; null means no handler runs if the start is
      // cancelled.
      DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
      return;
    }
    catch (Throwable e)
    {
      // The failure goes to fatalCompletion, not to the continuation that failed to start.
      failCoroutine(fatalCompletion, e);
    }
  }
  

  public static final void startCoroutineWithReceiver(Function2 block, Object receiver, Continuation completion, Function1 onCancellation)
  {
    try
    {
      // The two-argument block is bound to the receiver and completion before interception, so
      // creation errors are caught here as well.
      Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
      
      DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
      return;
    }
    catch (Throwable e)
    {
      failCoroutine(completion, e);
    }
  }
  
  // Bit 4 of the mask means the handler was left out and defaults to null.
  public static void startCoroutineWithReceiverDefault(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object marker)
  {
    // For example, mask 4 gives 4 & 4 = 4, so the handler becomes null; mask 0 keeps the given
    // handler. The marker is not used.
    startCoroutineWithReceiver(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
  }
  
  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
  {
    // The cast to T is erased and unchecked at runtime, so even a checked exception leaves the
    // method unchanged.
    throw (T) throwable;
  }
}
