package T1;

/**
 * Stand-in for kotlin.Result (R8-shortened name): field b is its Companion (a_2), method b its
 * constructor-impl, which keeps the value as it is (a plain value, or a failure made by o_2.a).
 */
public final class n_2 {
    public static final a_2 b = new a_2();

    public static Object b(Object value) {
        return value;
    }

    public static final class a_2 {
    }
}
