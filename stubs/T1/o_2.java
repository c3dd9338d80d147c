package T1;

/** Stand-in for kotlin.ResultKt (R8-shortened name): a = createFailure, handed on to kotlin-stdlib. */
public final class o_2 {
    public static Object a(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
