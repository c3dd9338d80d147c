package scheduling;

import io.reactivex.disposables.Disposable;

/**
 * Receives onSubscribe first, then a single onSuccess or onError from one Single.
 */
public interface SingleObserver {

    /**
     * Called once the single upstream Single subscribes to the observer.
     *
     * @param d disposable for managing subscription.
     */
    void onSubscribe(Disposable d);

    /**
     * Called once by the upstream when a value is available.
     *
     * @param t the value item emitted by this {@link Single}
     */
    void onSuccess(Object t);

    /**
     * Called once in case the upstream Single signaled an error
     *
     * @param e the exception received from the upstream {@link Single}
     */
    void onError(Throwable e);

}
