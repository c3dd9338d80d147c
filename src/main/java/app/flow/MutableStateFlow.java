/*
 * Writable state flow that joins StateFlow, SharedFlow and FlowCollector and adds setValue.
 */
package app.flow;

public interface MutableStateFlow extends StateFlow, SharedFlow, FlowCollector {
    void setValue(Object obj);
}
