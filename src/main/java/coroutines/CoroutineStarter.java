package coroutines;

import T1.n_2;
import T1.o_2;
import T1.u_2;

import W1.d_2;

import e2.l_2;
import e2.p_2;

import r2.k_2;

import X1.b_2;

public abstract class CoroutineStarter
{
  // Resumes the continuation with the failure, then rethrows it.
  private static final void failCoroutine(d_2 paramContinuation, Throwable paramThrowable)
  {
    n_2.a_2 localCompanion = n_2.b;
    paramContinuation.resumeWith(n_2.b(o_2.a(paramThrowable)));
    // sneakyThrow never returns; its RuntimeException return type only lets this line use throw.
    throw sneakyThrow(paramThrowable);
  }
  
  public static final void startCoroutineSafely(d_2 paramContinuation1, d_2 paramContinuation2)
  {
    try
    {
      d_2 localContinuation = b_2.b(paramContinuation1);
      
      n_2.a_2 localCompanion = n_2.b;
      
      k_2.c(localContinuation, n_2.b(u_2.a), null, 2, null);
      return;
    }
    catch (Throwable localThrowable)
    {
      // A failure while starting goes to the second continuation, not the one being started, and
      // is then rethrown.
      failCoroutine(paramContinuation2, localThrowable);
    }
  }
  

  public static final void startCoroutineWithReceiver(p_2 paramFunction2, Object paramObject, d_2 paramContinuation, l_2 paramFunction1)
  {
    try
    {
      d_2 localContinuation = b_2.b(b_2.a(paramFunction2, paramObject, paramContinuation));
      
      n_2.a_2 localCompanion = n_2.b;
      
      k_2.b(localContinuation, n_2.b(u_2.a), paramFunction1);
      return;
    }
    catch (Throwable localThrowable)
    {
      // Here the continuation passed in receives the failure itself before it is rethrown.
      failCoroutine(paramContinuation, localThrowable);
    }
  }
  
  // Bit 4 of the mask means the handler was left out and defaults to null.
  public static void startCoroutineWithReceiverDefault(p_2 paramFunction2, Object paramObject, d_2 paramContinuation, l_2 paramFunction1, int paramInt, Object paramObject2)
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
