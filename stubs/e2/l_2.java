package e2;

/** Stand-in for kotlin.jvm.functions.Function1 (R8-shortened name). */
public interface l_2 extends kotlin.jvm.functions.Function1 {
}
