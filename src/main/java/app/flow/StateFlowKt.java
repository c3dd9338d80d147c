/*
 * Wraps a mutable state flow in ReadonlyStateFlow and passes a null job.
 */
package app.flow;

abstract class StateFlowKt {
    public static final StateFlow readonlyStateFlow(MutableStateFlow $this$readonly) {
        return new ReadonlyStateFlow($this$readonly, null);
    }
}
