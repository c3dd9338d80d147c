/*
 * Exposes the job helpers as public static methods, each passing its arguments unchanged to the
 * method of the same name in JobKt__JobKt.
 */
package m2;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

/** @noinspection unused*/
public abstract class JobKt {
    /**
     * Returns a new JobImpl whose parent is the given job; null gives a job without a parent.
     */
    public static final CompletableJob Job(Job job) {
        return JobKt__JobKt.Job(job);
    }

    /**
     * When the lowest bit of mask is set, the parent argument is replaced by null, and marker is
     * never read. cancelDefault and cancelChildrenDefault apply the same rule to the cause.
     */
    public static CompletableJob JobDefault(Job parent, int mask, Object marker) {
        return JobKt__JobKt.JobDefault(parent, mask, marker);
    }

    /**
     * Cancels the context's job with the cause; a context without a job is left alone.
     */
    public static final void cancel(CoroutineContext context, CancellationException cause) {
        JobKt__JobKt.cancel(context, cause);
    }

    public static void cancelDefault(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        JobKt__JobKt.cancelDefault(context, cause, mask, marker);
    }

    /**
     * Cancels only the children of the context's job, each with the same cause, and leaves the job
     * itself running.
     */
    public static final void cancelChildren(CoroutineContext context, CancellationException cause) {
        JobKt__JobKt.cancelChildren(context, cause);
    }

    public static void cancelChildrenDefault(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        JobKt__JobKt.cancelChildrenDefault(context, cause, mask, marker);
    }

    public static final DisposableHandle disposeOnCompletion(Job job, DisposableHandle handle) {
        return JobKt__JobKt.disposeOnCompletion(job, handle);
    }

    /**
     * Silent when the context holds no job; otherwise throws the job's cancellation exception once
     * the job is inactive.
     */
    public static final void ensureActive(CoroutineContext context) {
        JobKt__JobKt.ensureActive(context);
    }

    public static final void ensureActive(Job job) {
        JobKt__JobKt.ensureActive(job);
    }

    /**
     * Throws IllegalStateException when the context holds no job, unlike ensureActive.
     */
    public static final Job getJob(CoroutineContext context) {
        return JobKt__JobKt.getJob(context);
    }
}
