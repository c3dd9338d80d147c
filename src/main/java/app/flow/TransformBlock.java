/*
 * Base for channel-backed flows whose producer logic is a stored suspending block. The context,
 * capacity and overflow policy pass to ChannelFlow unchanged, and collectTo runs the block against
 * the producer scope that ChannelFlow supplies.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.internal.ChannelFlow;

abstract class TransformBlock extends ChannelFlow {
    private final Function2 block;

    public TransformBlock(Function2 function2, CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        super(coroutineContext, i, bufferOverflow);
        this.block = function2;
    }

    @Override
    protected Object collectTo(ProducerScope producerScope, Continuation continuation) {
        Object objInvoke = this.block.invoke(producerScope, continuation);
        // The suspension marker is kept so the producer suspends, and a block that completes
        // directly yields Unit.
        return objInvoke == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objInvoke : Unit.INSTANCE;
    }

    /**
     * Produces the block's own string wrapped in "block[...]", then an arrow, then ChannelFlow's
     * description.
     */
    public String toString() {
        return "block[" + this.block + "] -> " + super.toString();
    }
}
