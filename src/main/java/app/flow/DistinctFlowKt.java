package app.flow;

import kotlinx.coroutines.flow.FlowKt;

abstract class DistinctFlowKt {
    /**
     * Drops each value equal to the one emitted just before it (kotlinx.coroutines' distinctUntilChanged).
     */
    public static final Flow distinctFlow(Flow upstream) {
        // Wrapped as a kotlinx.coroutines flow so the library operator applies; the result is
        // wrapped back the same way.
        kotlinx.coroutines.flow.Flow source = (collector, continuation) -> upstream.collect(collector::emit, continuation);
        kotlinx.coroutines.flow.Flow distinct = FlowKt.distinctUntilChanged(source);
        return (collector, continuation) -> distinct.collect(collector::emit, continuation);
    }
}
