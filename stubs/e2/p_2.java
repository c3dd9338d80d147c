package e2;

/** Stand-in for kotlin.jvm.functions.Function2 (R8-shortened name). */
public interface p_2 extends kotlin.jvm.functions.Function2 {
}
