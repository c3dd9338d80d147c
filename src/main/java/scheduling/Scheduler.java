package scheduling;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import schedulers.ThreadWorker;

/**
 * Abstract base class for Scheduler implementations.
 */
public abstract class Scheduler {
    /**
     * Read in minutes from the system property "rx2.scheduler.drift-tolerance", defaulting to 15,
     * and stored in nanoseconds: 15 minutes gives 900,000,000,000.
     */
    static final long driftTolerance = TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));

    /**
     * Schedules the task for immediate execution on a newly created worker.
     *
     * @param task the task to schedule
     * @return the Disposable that can cancel the task
     */
    public Disposable scheduleNow(Runnable task) {
        return schedule(task, 0, TimeUnit.NANOSECONDS);
    }

    /**
     * Schedules the task on a worker instance.
     *
     * @param task  the task to schedule
     * @param delay the delay after which execution should happen
     * @param unit  the time unit of the delay
     * @return the Disposable that can cancel the scheduled task.
     */
    public Disposable schedule(Runnable task, long delay, TimeUnit unit) {
        // Every call gets its own worker, and the returned handle disposes that whole worker, so
        // one task never shares a worker with another.
        final Worker worker = createWorker();

        // The hook sees the task first, so the decorated runnable is the one that actually runs.
        final Runnable decoratedRun = RxJavaPlugins.onSchedule(task);

        final ScheduledRunnable sr = new ScheduledRunnable(decoratedRun, worker);

        worker.schedule(sr, delay, unit);

        return sr;
    }

    /**
     * Creates and returns a Worker.
     *
     * @return the Worker
     */
    public abstract Worker createWorker();

    /**
     * Represents a wrapper runnable instance holding the task, the parent worker and
     * cancellation support.
     */
    static final class ScheduledRunnable implements Disposable, Runnable {
        final Runnable task;
        final Worker worker;

        /**
         * Set only while run() is executing on a thread, and null before and after.
         */
        Thread runner;

        ScheduledRunnable(Runnable task, Worker worker) {
            this.task = task;
            this.worker = worker;
        }

        @Override
        public void dispose() {
            // disposing from the running thread shuts a thread worker down instead of disposing it
            if (runner == Thread.currentThread() && worker instanceof ThreadWorker) {
                ((ThreadWorker)worker).shutdown();
                return;
            }
            // From any other thread, or for other worker types, the worker is disposed, which also
            // drops a task that has not started yet.
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            // The disposed state belongs to the worker, so the task counts as disposed once its
            // worker is.
            return worker.isDisposed();
        }

        @Override
        public void run() {
            // Records the executing thread so dispose() can tell whether it is called from inside
            // the task.
            runner = Thread.currentThread();
            try {
                task.run();
            } finally {
                // Runs even when the task throws, so the worker never outlives its single task.
                // runner is still set here, so a ThreadWorker is shut down rather than disposed.
                dispose();
                runner = null;
            }
        }
    }

    /**
     * Represents an independent worker that runs tasks asynchronously.
     */
    public abstract static class Worker implements Disposable {

        /**
         * Returns the 'current time' of the Worker to perform relative scheduling.
         * <p>
         * The default implementation uses {@link System#currentTimeMillis()} converted to the given unit.
         *
         * @return the 'current time' of the Worker to perform relative scheduling
         */
        public long now(TimeUnit unit) {
            // The resolution is milliseconds. For NANOSECONDS the result is always a multiple of
            // 1,000,000, and coarser units truncate.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        /**
         * Schedules the task on this worker with zero delay by calling
         * {@link #schedule(Runnable, long, TimeUnit)}.
         *
         * @param task the task to schedule
         *
         * @return the Disposable that can cancel the task
         */
        public Disposable scheduleNow(Runnable task) {
            return schedule(task, 0, TimeUnit.NANOSECONDS);
        }

        /**
         * Schedules the task on this worker.
         * @param task  the task to schedule
         * @param delay the delay after which execution should happen
         * @param unit  the time unit of the delay
         * @return the Disposable that can cancel the scheduled task.
         */
        public abstract Disposable schedule(Runnable task, long delay, TimeUnit unit);
    }

}
