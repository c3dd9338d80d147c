package W1;

/** Stand-in for kotlin.coroutines.CoroutineContext (R8-shortened name). */
public interface g_2 extends kotlin.coroutines.CoroutineContext {
}
