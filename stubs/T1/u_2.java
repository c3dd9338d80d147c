package T1;

/** Stand-in for kotlin.Unit (R8-shortened name): a = Unit.INSTANCE. */
public final class u_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
