package m2;

/** Stand-in for kotlinx.coroutines.DisposableHandle (R8-shortened name). */
public interface Z_2 extends kotlinx.coroutines.DisposableHandle {
}
