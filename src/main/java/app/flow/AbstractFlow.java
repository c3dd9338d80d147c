package app.flow;

import kotlin.coroutines.Continuation;

/**
 * Base of the flows built here: collect hands the collector to collectSafely.
 */
public abstract class AbstractFlow implements Flow {
    /**
     * Final, so subclasses cannot skip collectSafely; they implement that method instead.
     */
    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        return collectSafely(flowCollector, continuation);
    }

    public abstract Object collectSafely(FlowCollector flowCollector, Continuation continuation);
}
