package m2;

import java.util.concurrent.CancellationException;

/** @noinspection unused*/
public abstract class JobKt {
    /**
     * Each method forwards its arguments unchanged to JobKt__JobKt.
     */
    public static final x_2 Job(s0_2 job) {
        return JobKt__JobKt.Job(job);
    }

    /**
     * When the lowest bit of mask is set, the parent argument is replaced by null, and marker is
     * never read. d and f apply the same rule to the cause.
     */
    public static x_2 b(s0_2 parent, int mask, Object marker) {
        return JobKt__JobKt.b(parent, mask, marker);
    }

    public static final void cancel(W1.g_2 context, CancellationException cause) {
        JobKt__JobKt.cancel(context, cause);
    }

    public static void d(W1.g_2 context, CancellationException cause, int mask, Object marker) {
        JobKt__JobKt.d(context, cause, mask, marker);
    }

    public static final void cancelChildren(W1.g_2 context, CancellationException cause) {
        JobKt__JobKt.cancelChildren(context, cause);
    }

    public static void f(W1.g_2 context, CancellationException cause, int mask, Object marker) {
        JobKt__JobKt.f(context, cause, mask, marker);
    }

    public static final Z_2 g(s0_2 job, Z_2 handler) {
        return JobKt__JobKt.g(job, handler);
    }

    public static final void ensureActive(W1.g_2 context) {
        JobKt__JobKt.ensureActive(context);
    }

    public static final void ensureActive(s0_2 job) {
        JobKt__JobKt.ensureActive(job);
    }

    public static final s0_2 j(W1.g_2 context) {
        return JobKt__JobKt.j(context);
    }
}
