package lorremex;

import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import scheduling.Scheduler;

public abstract class SchedulerPlugins {
    /**
     * Volatile so a newly installed hook is seen by all threads. Readers copy it into a local, so
     * the null check and the call use the same value.
     */
    private static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> initHandler;

    private static volatile Function<? super Scheduler, ? extends Scheduler> onScheduleHandler;

    /**
     * Helper method for plugin implementations to apply the plugin on a value.
     * @param <T> the input type
     * @param <R> the result type
     * @param handler the source handler
     * @param s the value to pass to the handler
     * @return the result returned by the handler
     */
    static <T, R> R applyWrapped(Function<T, R> handler, T s) {
        // Every Throwable from the hook, including checked ones, is passed through
        // ExceptionHelper.wrapOrThrow.
        try {
            return handler.apply(s);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Helper method for plugin implementations to apply the plugin on a Scheduler generator function
     * and ensure it doesn't return null.
     * @param handler the source handler
     * @param fp the scheduler generator function to pass to the handler
     * @return the resulting scheduler returned by the handler
     */
    static Scheduler applyCallable(Function<? super Callable<Scheduler>, ? extends Scheduler> handler,
            Callable<Scheduler> fp) {
        // The hook receives the Callable itself, not its result, so the hook decides whether and
        // when to call it.
        Scheduler t = applyWrapped(handler, fp);
        if (t == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return t;
    }

    /**
     * Helper method that calls the scheduler generator function and ensures that
     * it doesn't return null
     * @param fp the scheduler generator function to call
     * @return the Scheduler returned by the function, not null
     */
    static Scheduler callInit(Callable<Scheduler> fp) {
        // The NullPointerException for a null result is thrown inside this try, so it also goes
        // through wrapOrThrow.
        try {
            Scheduler t = fp.call();

            if (t == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }

            return t;
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Calls the associated hook function.
     * @param fp the hook function to call
     * @return the returned value
     */
    public static Scheduler initScheduler(Callable<Scheduler> fp) {
        // A null Callable is rejected before any hook is consulted.
        if (fp == null) {
            throw new NullPointerException("scheduler == null");
        }

        Function<? super Callable<Scheduler>, ? extends Scheduler> f = initHandler;
        if (f == null) {
            return callInit(fp);
        }
        return applyCallable(f, fp);
    }

    /**
     * Applies the scheduler hook, if one is set, to the given scheduler.
     * @param scheduler the scheduler to apply the hook on
     * @return the replacement Scheduler instance
     */
    public static Scheduler onSchedule(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }

        // Without a hook the scheduler is returned unchanged. A hook's result is returned as is,
        // without the null check applied to init results.
        Function<? super Scheduler, ? extends Scheduler> f = onScheduleHandler;
        if (f == null) {
            return scheduler;
        }
        return applyWrapped(f, scheduler);
    }
}
