/*
 * A flow backed by a suspending block, where collectSafely runs the stored block with the
 * collector and continuation it is given.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

final class SafeFlow extends AbstractFlow {
    private final Function2 action;

    public SafeFlow(Function2 function2) {
        this.action = function2;
    }

    @Override
    public Object collectSafely(FlowCollector flowCollector, Continuation continuation) {
        Object objInvoke = this.action.invoke(flowCollector, continuation);
        // The suspension marker is passed back unchanged so the caller suspends, and any other
        // return from the block is replaced with Unit.
        return objInvoke == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objInvoke : Unit.INSTANCE;
    }
}
