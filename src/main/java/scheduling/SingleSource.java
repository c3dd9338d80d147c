package scheduling;

/**
 * A source that signals one value or error to each subscribed SingleObserver.
 */
public interface SingleSource {

    /**
     * Subscribes the {@link SingleObserver} to this {@link SingleSource} instance.
     * @param observer the {@link SingleObserver}
     */
    void subscribe(SingleObserver observer);

}
