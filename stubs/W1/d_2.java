package W1;

/** Stand-in for kotlin.coroutines.Continuation (R8-shortened name). */
public interface d_2 extends kotlin.coroutines.Continuation {
}
