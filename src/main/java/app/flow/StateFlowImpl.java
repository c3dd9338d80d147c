/*
 * Adapts kotlinx.coroutines' MutableStateFlow to this package's flow interfaces: setValue and emit
 * both write the one wrapped state, and collect passes each delivered value to the package's
 * collector through its emit method.
 */
package app.flow;

import kotlin.coroutines.Continuation;

/**
 * Mutable state held by kotlinx.coroutines' MutableStateFlow: collectors get the current value, then
 * each change (conflated).
 */
final class StateFlowImpl implements MutableStateFlow {
    private final kotlinx.coroutines.flow.MutableStateFlow state;

    StateFlowImpl(Object initialState) {
        this.state = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(initialState);
    }

    @Override
    public void setValue(Object value) {
        state.setValue(value);
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return state.emit(value, continuation);
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        return state.collect(flowCollector::emit, continuation);
    }
}
