package X1;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import W1.d_2;
import e2.p_2;

/**
 * Stand-in for kotlin.coroutines.intrinsics.IntrinsicsKt (R8-shortened name): b = intercepted,
 * a = createCoroutineUnintercepted, both handed on to kotlin-stdlib; a continuation that is not a d_2
 * comes back wrapped, and unwrap gives back the real one.
 */
public final class b_2 {
    public static d_2 b(d_2 continuation) {
        return wrap(IntrinsicsKt.intercepted(unwrap(continuation)));
    }

    public static d_2 a(p_2 block, Object receiver, d_2 completion) {
        return wrap(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, unwrap(completion)));
    }

    public static Continuation unwrap(d_2 continuation) {
        return continuation instanceof Wrapped ? ((Wrapped) continuation).delegate : continuation;
    }

    private static d_2 wrap(Continuation continuation) {
        return continuation instanceof d_2 ? (d_2) continuation : new Wrapped(continuation);
    }

    private static final class Wrapped implements d_2 {
        final Continuation delegate;

        Wrapped(Continuation delegate) {
            this.delegate = delegate;
        }

        @Override
        public CoroutineContext getContext() {
            return delegate.getContext();
        }

        @Override
        public void resumeWith(Object result) {
            delegate.resumeWith(result);
        }
    }
}
