/*
 * Holds a no-op helper whose discard ignores its collector and emits nothing.
 */
package app.flow;

abstract class FlowDiscardKt {
    public static final void discard(FlowCollector $this$discard) {
    }
}
