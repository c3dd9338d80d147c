package schedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.NewThreadWorker;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import scheduling.Scheduler;

/**
 * Stand-in for RxJava 2's io.reactivex.internal.schedulers.NewThreadWorker as a scheduling.Scheduler.Worker
 * (the real one extends io.reactivex.Scheduler.Worker): each call is handed on to a real NewThreadWorker.
 */
public class ThreadWorker extends Scheduler.Worker {
    private final NewThreadWorker worker;

    public ThreadWorker(ThreadFactory threadFactory) {
        worker = new NewThreadWorker(threadFactory);
    }

    @Override
    public Disposable schedule(Runnable task, long delay, TimeUnit unit) {
        return worker.schedule(task, delay, unit);
    }

    /** Lets running work finish, drops the rest, and marks the worker disposed. */
    public void shutdown() {
        worker.shutdown();
    }

    @Override
    public void dispose() {
        worker.dispose();
    }

    @Override
    public boolean isDisposed() {
        return worker.isDisposed();
    }
}
