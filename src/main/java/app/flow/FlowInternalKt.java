package app.flow;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.FlowKt;

abstract class FlowInternalKt {
    /**
     * Emits every value received from the channel, then cancels it (kotlinx.coroutines' emitAll).
     */
    public static final Object emitAllImpl(FlowCollector flowCollector, ReceiveChannel channel, Continuation continuation) {
        // Only the collector is adapted here; the library's emitAll does the receiving and
        // cancelling.
        return FlowKt.emitAll((kotlinx.coroutines.flow.FlowCollector) flowCollector::emit, channel, continuation);
    }
}
