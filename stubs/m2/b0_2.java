package m2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Stand-in for kotlinx.coroutines.DisposeOnCompletion: a completion handler that disposes the handle. */
public final class b0_2 implements Function1<Throwable, Unit> {
    private final Z_2 handle;

    public b0_2(Z_2 handle) {
        this.handle = handle;
    }

    @Override
    public Unit invoke(Throwable cause) {
        handle.dispose();
        return Unit.INSTANCE;
    }
}
