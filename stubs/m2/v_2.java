package m2;

/** Stand-in for kotlinx.coroutines.CompletableDeferredImpl (R8-shortened name): a completable job, child of the parent. */
public class v_2 extends v0_2 implements u_2 {
    public v_2(s0_2 parent) {
        super(parent);
    }
}
