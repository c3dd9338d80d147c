package m2;

/**
 * Declares no members of its own and serves only as the narrower return type of Job and b.
 */
public interface x_2 extends s0_2 {
}
