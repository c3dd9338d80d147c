/*
 * Wraps a state flow so that callers hold only a StateFlow type with no setter, while collect
 * forwards directly to the wrapped flow.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;

final class ReadonlyStateFlow implements StateFlow, Flow {
    private final Job context;
    private final StateFlow delegate;

    public ReadonlyStateFlow(StateFlow stateFlow, Job job) {
        this.context = job;
        this.delegate = stateFlow;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Values come straight from the delegate, with no buffering or filtering in between.
        return this.delegate.collect(flowCollector, continuation);
    }
}
