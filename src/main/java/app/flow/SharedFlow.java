/*
 * Flow subtype that redeclares collect with the same signature and adds nothing else.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface SharedFlow extends Flow {
    @Override
    Object collect(FlowCollector flowCollector, Continuation continuation);
}
