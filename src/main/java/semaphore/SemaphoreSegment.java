/*
 * A kotlinx Segment whose slots are held in an atomic array sized by
 * SemaphoreSupport.segmentSize(). Cancelling a slot stores the shared cancelled marker in it and
 * then reports the slot as cleaned to Segment.
 */
package semaphore;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;

final class SemaphoreSegment extends Segment {
    /**
     * The array length and getNumberOfSlots() both come from segmentSize(), so every index below that
     * count is valid.
     */
    private final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreSupport.segmentSize());

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public int getNumberOfSlots() {
        return SemaphoreSupport.segmentSize();
    }

    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        Symbol takenValue = SemaphoreSupport.cancelledMarker();

        // The marker is stored before onSlotCleaned, so the slot already reads as cancelled when
        // Segment counts it. index must be below getNumberOfSlots().
        getSlots().set(index, takenValue);

        onSlotCleaned();
    }

    public final AtomicReferenceArray getSlots() {
        return slots;
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + "]";
    }
}
