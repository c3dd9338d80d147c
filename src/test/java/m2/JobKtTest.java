package m2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CancellationException;

import org.junit.Test;

public class JobKtTest {
    @Test
    public void cancelEndsTheContextsJobAndItsCompletionDisposesTheHandle() {
        x_2 job = JobKt.Job(null);
        boolean[] disposed = new boolean[1];
        JobKt.g(job, () -> disposed[0] = true);
        JobKt.ensureActive((W1.g_2) job);

        JobKt.cancel(job, new CancellationException("stop"));

        assertFalse(job.isActive());
        assertTrue(disposed[0]);
        assertEquals("stop", assertThrows(CancellationException.class, () -> JobKt.ensureActive((W1.g_2) job)).getMessage());
    }

    @Test
    public void cancelChildrenCancelsOnlyTheChildren() {
        x_2 parent = JobKt.Job(null);
        x_2 child = JobKt.Job(parent);

        JobKt.cancelChildren(parent, null);

        assertFalse(child.isActive());
        assertTrue(parent.isActive());
        JobKt.ensureActive(parent);
    }
}
