package segments;

/**
 * Stand-in for kotlinx.coroutines.internal.Segment, whose slot count is read through numberOfSlots()
 * here (getNumberOfSlots() in kotlinx); id, onSlotCleaned() and removal are the real kotlinx Segment's.
 */
public abstract class Segment extends kotlinx.coroutines.internal.Segment {
    public Segment(long id, Segment prev, int pointers) {
        super(id, prev, pointers);
    }

    public abstract int numberOfSlots();

    @Override
    public final int getNumberOfSlots() {
        return numberOfSlots();
    }
}
