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
  private static final void failCoroutine(Continuation paramContinuation, Throwable paramThrowable)
  {
    paramContinuation.resumeWith(ResultKt.createFailure(paramThrowable));
    // sneakyThrow never returns; its RuntimeException return type only lets this line use throw.
    throw sneakyThrow(paramThrowable);
  }
  
  public static final void startCoroutineSafely(Continuation paramContinuation1, Continuation paramContinuation2)
  {
    try
    {
      Continuation localContinuation = IntrinsicsKt.intercepted(paramContinuation1);
      
      DispatchedContinuationKt.resumeCancellableWith(localContinuation, Unit.INSTANCE, null);
      return;
    }
    catch (Throwable localThrowable)
    {
      // A failure while starting goes to the second continuation, not the one being started, and
      // is then rethrown.
      failCoroutine(paramContinuation2, localThrowable);
    }
  }
  

  public static final void startCoroutineWithReceiver(Function2 paramFunction2, Object paramObject, Continuation paramContinuation, Function1 paramFunction1)
  {
    try
    {
      Continuation localContinuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(paramFunction2, paramObject, paramContinuation));
      
      DispatchedContinuationKt.resumeCancellableWith(localContinuation, Unit.INSTANCE, paramFunction1);
      return;
    }
    catch (Throwable localThrowable)
    {
      // Here the continuation passed in receives the failure itself before it is rethrown.
      failCoroutine(paramContinuation, localThrowable);
    }
  }
  
  // Bit 4 of the mask means the handler was left out and defaults to null.
  public static void startCoroutineWithReceiverDefault(Function2 paramFunction2, Object paramObject, Continuation paramContinuation, Function1 paramFunction1, int paramInt, Object paramObject2)
  {
    startCoroutineWithReceiver(paramFunction2, paramObject, paramContinuation, (paramInt & 4) != 0 ? null : paramFunction1);
  }
  
  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T
  {
    throw (T) paramThrowable;
  }
}
