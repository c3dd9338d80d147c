/*
 * Public entry points that each forward straight to a package-internal helper and return its
 * result unchanged. They cover a read-only state view, the channel and safe flow builders, the
 * distinct wrapper, and draining a ReceiveChannel into a collector. They keep no state, so calls
 * can be made in any order.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.channels.ReceiveChannel;

public abstract class FlowKt {
    public static final StateFlow asStateFlow(MutableStateFlow $this$asStateFlow) {
        return StateFlowKt.readonlyStateFlow($this$asStateFlow);
    }

    public static final Flow channelFlow(Function2 block) {
        return FlowBuildersKt.createChannelFlow(block);
    }

    public static final Flow distinct(Flow $this$distinct) {
        return DistinctFlowKt.distinctFlow($this$distinct);
    }

    public static final Object emitAll(FlowCollector flowCollector, ReceiveChannel receiveChannel, Continuation continuation) {
        return FlowInternalKt.emitAllImpl(flowCollector, receiveChannel, continuation);
    }

    /**
     * The call goes to discard, whose body is empty, so nothing reaches the collector.
     */
    public static final void emitNothing(FlowCollector $this$emitNothing) {
        FlowDiscardKt.discard($this$emitNothing);
    }

    public static final Flow safeFlow(Function2 block) {
        return FlowBuildersKt.createSafeFlow(block);
    }
}
