package k2;

/** Stand-in for kotlin.sequences.Sequence (R8-shortened name). */
public interface g_2 extends kotlin.sequences.Sequence {
}
