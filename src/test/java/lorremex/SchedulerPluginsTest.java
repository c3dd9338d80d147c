/*
 * Checks SchedulerPlugins.initScheduler, which takes a Callable yielding a Scheduler. It returns
 * what the Callable gives, and throws NullPointerException with a different message for a null
 * Callable and for a null result. A checked exception thrown by the Callable comes back wrapped in
 * a RuntimeException.
 */
package lorremex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import scheduling.Scheduler;

public class SchedulerPluginsTest {
    /**
     * createWorker throws, so these tests can pass only if initScheduler returns the scheduler
     * without asking it for a worker.
     */
    private final Scheduler scheduler = new Scheduler() {
        @Override
        public Worker createWorker() {
            throw new UnsupportedOperationException();
        }
    };

    @Test
    public void initSchedulerReturnsTheCallablesScheduler() {
        assertSame(scheduler, SchedulerPlugins.initScheduler(() -> scheduler));
    }

    @Test
    public void initSchedulerFailsOnANullSchedulerOrCallable() {
        assertEquals("Scheduler Callable returned null",
                assertThrows(NullPointerException.class, () -> SchedulerPlugins.initScheduler(() -> null)).getMessage());
        assertEquals("scheduler == null",
                assertThrows(NullPointerException.class, () -> SchedulerPlugins.initScheduler(null)).getMessage());
    }

    @Test
    public void initSchedulerWrapsACheckedFailure() {
        Exception failure = new Exception("no scheduler");
        // The checked exception is kept as the cause of the RuntimeException, not replaced.
        RuntimeException thrown = assertThrows(RuntimeException.class, () -> SchedulerPlugins.initScheduler(() -> {
            throw failure;
        }));
        assertSame(failure, thrown.getCause());
    }
}
