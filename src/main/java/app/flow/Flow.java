/*
 * Contract for a stream whose collect call feeds values into a FlowCollector.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface Flow {
    Object collect(FlowCollector flowCollector, Continuation continuation);
}
