package m2;

import java.util.Iterator;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlin.sequences.Sequence;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.DisposeOnCompletion;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;

abstract class JobKt__JobKt {

    /**
     * Returns a new JobImpl built with the given parent, which may be null.
     */
    public static final CompletableJob Job(Job parent) {
        return new JobImpl(parent);
    }

    public static CompletableJob JobDefault(Job parent, int mask, Object marker) {
        return JobKt.Job((mask & 1) != 0 ? null : parent);
    }

    public static final void cancel(CoroutineContext context, CancellationException cause) {
        // Looks up the context entry under the key Job.Key. With no such entry nothing happens.
        Job job = (Job)context.get(Job.Key);
        if (job != null) {
            job.cancel(cause);
        }

    }

    public static void cancelDefault(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        JobKt.cancel(context, (mask & 1) != 0 ? null : cause);
    }

    /**
     * Only the elements returned by getChildren() receive the cause. The job found in the context is not
     * passed it here.
     */
    public static final void cancelChildren(CoroutineContext context, CancellationException cause) {
        Job job = (Job)context.get(Job.Key);
        if (job != null) {
            Sequence children = job.getChildren();
            if (children != null) {
                Iterator iterator = children.iterator();

                while(iterator.hasNext()) {
                    Job child = (Job)iterator.next();
                    child.cancel(cause);
                }
            }
        }

    }

    public static void cancelChildrenDefault(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        JobKt.cancelChildren(context, (mask & 1) != 0 ? null : cause);
    }

    /**
     * Wraps the handle in a new DisposeOnCompletion and returns what invokeOnCompletion gives back.
     */
    public static final DisposableHandle disposeOnCompletion(Job job, DisposableHandle handle) {
        return job.invokeOnCompletion(new DisposeOnCompletion(handle));
    }

    /**
     * A context without an entry under Job.Key passes silently, unlike getJob, which throws.
     */
    public static final void ensureActive(CoroutineContext context) {
        Job job = (Job)context.get(Job.Key);
        if (job != null) {
            JobKt.ensureActive(job);
        }

    }

    /**
     * Throws the exception returned by getCancellationException() when isActive() is false.
     */
    public static final void ensureActive(Job job) {
        if (!job.isActive()) {
            throw job.getCancellationException();
        }
    }

    /**
     * Throws IllegalStateException naming the context when it has no entry under Job.Key.
     */
    public static final Job getJob(CoroutineContext context) {
        Job job = (Job)context.get(Job.Key);
        if (job == null) {
            throw new IllegalStateException("Current context doesn't contain Job in it: " + context);
        } else {
            return job;
        }
    }
}
