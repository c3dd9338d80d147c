package m2;

public abstract class w_2 {
    public static final u_2 a(s0_2 parent) {
        return new v_2(parent);
    }

    /**
     * With the lowest bit of mask set, a is given null instead of the parent, and marker is never
     * read.
     */
    public static u_2 b(s0_2 parent, int mask, Object marker) {
        return a((mask & 1) != 0 ? null : parent);
    }
}
