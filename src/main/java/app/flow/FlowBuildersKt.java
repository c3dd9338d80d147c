/*
 * Factories that wrap a suspending block, either as a channel-backed ChannelFlowBuilder or as a
 * SafeFlow.
 */
package app.flow;

import kotlin.jvm.functions.Function2;

abstract class FlowBuildersKt {
    public static final Flow createChannelFlow(Function2 block) {
        return new ChannelFlowBuilder(block, null, 0, null, 14, null);
    }

    public static final Flow createSafeFlow(Function2 block) {
        return new SafeFlow(block);
    }
}
