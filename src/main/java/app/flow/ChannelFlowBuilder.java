package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.internal.ChannelFlow;

/**
 * The flow channelFlow builds: the block sends into a channel (kotlinx.coroutines' ChannelFlow runs it),
 * and collect hands each received value to this package's collector.
 */
class ChannelFlowBuilder extends TransformBlock implements Flow {
    private final Function2 block;

    /**
     * The default-argument form: mask bit 2 gives the empty context, bit 4 a buffered channel,
     * bit 8 suspending on a full buffer.
     */
    ChannelFlowBuilder(Function2 block, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int mask, Object marker) {
        super(block, (mask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                (mask & 4) != 0 ? Channel.BUFFERED : capacity,
                (mask & 8) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow);
        // Kept so that create can build copies that run the same block.
        this.block = block;
    }

    @Override
    protected ChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // A fused copy (new context, capacity or overflow) runs the same block; mask 0 keeps the
        // given values as they are.
        return new ChannelFlowBuilder(block, context, capacity, onBufferOverflow, 0, null);
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Adapts this package's collector to the kotlinx.coroutines one, so each received value
        // goes to its emit.
        return super.collect((kotlinx.coroutines.flow.FlowCollector) flowCollector::emit, continuation);
    }
}
