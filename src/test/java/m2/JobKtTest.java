/*
 * Exercises the JobKt helpers on jobs made by JobKt.Job: cancelling with a cause, running a handle
 * on completion, cancelling only a job's children, and ensureActive failing once a job is
 * cancelled.
 */
package m2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import org.junit.Test;

public class JobKtTest {
    @Test
    public void cancelEndsTheContextsJobAndItsCompletionDisposesTheHandle() {
        CompletableJob job = JobKt.Job(null);
        boolean[] disposed = new boolean[1];
        // The flag is set only when the job completes, which the cancel call below brings about.
        JobKt.disposeOnCompletion(job, () -> disposed[0] = true);
        // The CoroutineContext cast selects the context overload of ensureActive, which passes
        // while the job is still active.
        JobKt.ensureActive((CoroutineContext) job);

        JobKt.cancel(job, new CancellationException("stop"));

        assertFalse(job.isActive());
        assertTrue(disposed[0]);
        // After cancellation, ensureActive throws a CancellationException carrying the cause's
        // message.
        assertEquals("stop", assertThrows(CancellationException.class, () -> JobKt.ensureActive((CoroutineContext) job)).getMessage());
    }

    @Test
    public void cancelChildrenCancelsOnlyTheChildren() {
        CompletableJob parent = JobKt.Job(null);
        // Passing parent makes this job a child of it.
        CompletableJob child = JobKt.Job(parent);

        JobKt.cancelChildren(parent, null);

        assertFalse(child.isActive());
        assertTrue(parent.isActive());
        // The parent still passes ensureActive after its children have been cancelled.
        JobKt.ensureActive(parent);
    }
}
