package m2;

/** Stand-in for kotlinx.coroutines.CompletableDeferred (R8-shortened name); no deferred member is called. */
public interface u_2 extends s0_2 {
}
