package m2;

import java.util.Iterator;
import java.util.concurrent.CancellationException;

abstract class JobKt__JobKt {

    /**
     * Returns a new v0_2 built with the given parent, which may be null.
     */
    public static final x_2 Job(s0_2 parent) {
        return new v0_2(parent);
    }

    public static x_2 b(s0_2 parent, int mask, Object marker) {
        return JobKt.Job((mask & 1) != 0 ? null : parent);
    }

    public static final void cancel(W1.g_2 context, CancellationException cause) {
        // Looks up the context entry under the key s0_2.i. With no such entry nothing happens.
        s0_2 job = (s0_2)context.get(s0_2.i);
        if (job != null) {
            job.e(cause);
        }

    }

    public static void d(W1.g_2 context, CancellationException cause, int mask, Object marker) {
        JobKt.cancel(context, (mask & 1) != 0 ? null : cause);
    }

    /**
     * Only the elements returned by q() receive the cause. The job found in the context is not
     * passed it here.
     */
    public static final void cancelChildren(W1.g_2 context, CancellationException cause) {
        s0_2 job = (s0_2)context.get(s0_2.i);
        if (job != null) {
            k2.g_2 children = job.q();
            if (children != null) {
                Iterator iterator = children.iterator();

                while(iterator.hasNext()) {
                    s0_2 child = (s0_2)iterator.next();
                    child.e(cause);
                }
            }
        }

    }

    public static void f(W1.g_2 context, CancellationException cause, int mask, Object marker) {
        JobKt.cancelChildren(context, (mask & 1) != 0 ? null : cause);
    }

    /**
     * Wraps the handler in a new b0_2 and returns what n0 gives back.
     */
    public static final Z_2 g(s0_2 job, Z_2 handler) {
        return job.n0(new b0_2(handler));
    }

    /**
     * A context without an entry under s0_2.i passes silently, unlike j, which throws.
     */
    public static final void ensureActive(W1.g_2 context) {
        s0_2 job = (s0_2)context.get(s0_2.i);
        if (job != null) {
            JobKt.ensureActive(job);
        }

    }

    /**
     * Throws the exception returned by B() when isActive() is false.
     */
    public static final void ensureActive(s0_2 job) {
        if (!job.isActive()) {
            throw job.B();
        }
    }

    /**
     * Throws IllegalStateException naming the context when it has no entry under s0_2.i.
     */
    public static final s0_2 j(W1.g_2 context) {
        s0_2 job = (s0_2)context.get(s0_2.i);
        if (job == null) {
            throw new IllegalStateException(("Current context doesn't contain Job in it: " + context).toString());
        } else {
            return job;
        }
    }
}
