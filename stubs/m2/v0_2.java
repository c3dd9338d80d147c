package m2;

/** Stand-in for kotlinx.coroutines.JobImpl (R8-shortened name): the real JobImpl, child of the given parent. */
public class v0_2 extends kotlinx.coroutines.JobImpl implements x_2 {
    public v0_2(s0_2 parent) {
        super(parent);
    }
}
