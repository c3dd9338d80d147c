/*
 * Holds two named marker symbols and a factory that builds a StateFlowImpl from an initial value.
 */
package app.flow;

import kotlinx.coroutines.flow.internal.NullSurrogateKt;
import kotlinx.coroutines.internal.Symbol;

public abstract class StateFlowDefaults {
    /**
     * These are created once when the class loads, so every getNone or getPending call returns the
     * same instance.
     */
    private static final Symbol NONE = new Symbol("NONE");
    private static final Symbol PENDING = new Symbol("PENDING");

    // A null initial value is stored as the null surrogate symbol
    public static final MutableStateFlow createStateFlow(Object obj) {
        return new StateFlowImpl(obj == null ? NullSurrogateKt.NULL : obj);
    }

    public static final Symbol getNone() {
        return NONE;
    }

    public static final Symbol getPending() {
        return PENDING;
    }
}
