/*
 * Tests the app's flow helpers from Java by building flows, collecting each one inside a blocking
 * coroutine and comparing the values seen in order. The two collect overloads share one path:
 * values are appended to a list, and an optional callback sees that list after each value. The
 * callback can change a state flow or throw Stop to end a flow that never completes. The of helper
 * builds finite test flows.
 */
package app.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.channels.ProducerScope;
import org.junit.Test;

public class FlowKtTest {
    /**
     * Thrown only by a collect callback to end collection early; collect catches it and returns
     * the values gathered up to that point.
     */
    private static final class Stop extends RuntimeException {
    }

    /** Collects the flow in a blocking coroutine; onValue may stop it by throwing Stop. */
    private static List<Object> collect(Flow flow, java.util.function.Consumer<List<Object>> onValue) throws InterruptedException {
        // The callback receives this whole list rather than the single value, so it can act on how
        // many values have arrived so far.
        List<Object> seen = new ArrayList<>();
        try {
            // runBlocking holds the test thread until the flow completes or throws, so seen is
            // final when it is returned.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, k) -> flow.collect((value, kk) -> {
                seen.add(value);
                onValue.accept(seen);
                return Unit.INSTANCE;
            }, k));
        } catch (Stop stop) {
            // collection ended by the collector
        }
        return seen;
    }

    private static List<Object> collect(Flow flow) throws InterruptedException {
        return collect(flow, seen -> { });
    }

    private static Flow of(Object... values) {
        // Emits the given values in argument order and then completes; with no arguments the flow
        // completes at once with nothing emitted.
        return FlowKt.safeFlow((collector, k) -> {
            for (Object value : values) {
                ((FlowCollector) collector).emit(value, (Continuation) k);
            }
            return Unit.INSTANCE;
        });
    }

    @Test
    public void safeFlowCollectsWhatTheBlockEmits() throws Exception {
        assertEquals(Arrays.asList("x", "y"), collect(of("x", "y")));
    }

    @Test
    public void channelFlowDeliversWhatTheBlockSends() throws Exception {
        Flow flow = FlowKt.channelFlow((scope, k) -> {
            ((ProducerScope) scope).send("a", (Continuation) k);
            // The result of the last send is returned as the block's result, which the lambda must
            // supply.
            return ((ProducerScope) scope).send("b", (Continuation) k);
        });
        assertEquals(Arrays.asList("a", "b"), collect(flow));
    }

    @Test
    public void distinctDropsRepeats() throws Exception {
        // Only consecutive repeats are dropped, so the final "a" survives because the value before
        // it is "b".
        assertEquals(Arrays.asList("a", "b", "a"), collect(FlowKt.distinct(of("a", "a", "b", "b", "a"))));
    }

    @Test
    public void emitAllDrainsTheChannel() throws Exception {
        // With an unlimited buffer, both sends below complete without a receiver.
        Channel channel = ChannelKt.Channel(Channel.UNLIMITED, BufferOverflow.SUSPEND, null);
        Flow flow = FlowKt.safeFlow((collector, k) -> {
            channel.send(1, (Continuation) k);
            channel.send(2, (Continuation) k);
            // Closing before emitAll lets the drain end after the two buffered values instead of
            // waiting for more.
            channel.close(null);
            return FlowKt.emitAll((FlowCollector) collector, channel, (Continuation) k);
        });
        assertEquals(Arrays.asList(1, 2), collect(flow));
    }

    @Test
    public void stateFlowGivesTheCurrentValueThenEachChange() throws Exception {
        // The flow starts at null and never completes: the first value triggers "second", the
        // second triggers null, and the third throws Stop. A null start value is expected to be
        // delivered, and the change back to null is expected to count as a new value.
        MutableStateFlow state = StateFlowDefaults.createStateFlow(null);
        List<Object> seen = collect(FlowKt.asStateFlow(state), values -> {
            if (values.size() == 1) {
                state.setValue("second");
            } else if (values.size() == 2) {
                state.setValue(null);
            } else {
                throw new Stop();
            }
        });
        assertEquals(Arrays.asList(null, "second", null), seen);
    }
}
