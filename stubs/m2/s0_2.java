package m2;

import java.util.concurrent.CancellationException;

import kotlin.sequences.Sequence;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

/**
 * Stand-in for kotlinx.coroutines.Job under its R8-shortened names: i = Job.Key, e = cancel,
 * q = getChildren, n0 = invokeOnCompletion, B = getCancellationException. A Job is also a context
 * (W1.g_2), as in kotlinx; each call is handed on to the real Job.
 */
public interface s0_2 extends Job, W1.g_2 {
    Job.Key i = Job.Key;

    default void e(CancellationException cause) {
        cancel(cause);
    }

    default k2.g_2 q() {
        Sequence children = getChildren();
        return children::iterator;
    }

    default Z_2 n0(b0_2 handler) {
        DisposableHandle handle = invokeOnCompletion(handler);
        return handle::dispose;
    }

    default CancellationException B() {
        return getCancellationException();
    }
}
