package r2;

import W1.d_2;
import X1.b_2;
import e2.l_2;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * Stand-in for kotlinx.coroutines.internal.DispatchedContinuationKt (R8-shortened name):
 * b = resumeCancellableWith, c = its default-argument form (mask bit 2: no onCancellation).
 */
public final class k_2 {
    public static void b(d_2 continuation, Object result, l_2 onCancellation) {
        DispatchedContinuationKt.resumeCancellableWith(b_2.unwrap(continuation), result, onCancellation);
    }

    public static void c(d_2 continuation, Object result, l_2 onCancellation, int mask, Object marker) {
        b(continuation, result, (mask & 2) != 0 ? null : onCancellation);
    }
}
