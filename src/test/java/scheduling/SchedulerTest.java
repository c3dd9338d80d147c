/*
 * Checks Scheduler.schedule with workers backed by ThreadWorker. A delayed task runs no sooner
 * than its delay, and its worker is disposed afterwards. Disposing before the delay ends keeps the
 * task from running.
 */
package scheduling;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;
import org.junit.Test;
import schedulers.ThreadWorker;

public class SchedulerTest {
    private final Scheduler scheduler = new Scheduler() {
        @Override
        public Worker createWorker() {
            // Daemon threads, so a worker thread still waiting does not keep the JVM alive after
            // the tests.
            return new ThreadWorker(task -> {
                Thread thread = new Thread(task);
                thread.setDaemon(true);
                return thread;
            });
        }
    };

    @Test
    public void scheduleRunsTheTaskAfterTheDelayThenDisposesItsWorker() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        long[] ranAt = new long[1];
        long start = System.nanoTime();
        Disposable task = scheduler.schedule(() -> {
            ranAt[0] = System.nanoTime();
            ran.countDown();
        }, 50, TimeUnit.MILLISECONDS);

        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The run time is measured from just before schedule, so the gap must be at least the 50
        // ms delay.
        assertTrue(ranAt[0] - start >= TimeUnit.MILLISECONDS.toNanos(50));
        // Disposal happens on the worker thread after the task has run, so this loop polls up to
        // 500 times at 2 ms, about one second, before the check.
        for (int i = 0; i < 500 && !task.isDisposed(); i++) {
            Thread.sleep(2);
        }
        assertTrue(task.isDisposed());
    }

    @Test
    public void disposingCancelsATaskNotYetRun() throws Exception {
        AtomicBoolean ran = new AtomicBoolean();
        Disposable task = scheduler.schedule(() -> ran.set(true), 100, TimeUnit.MILLISECONDS);

        task.dispose();

        assertTrue(task.isDisposed());
        // Waits three times the 100 ms delay, then checks that the task never ran.
        Thread.sleep(300);
        assertFalse(ran.get());
    }
}
