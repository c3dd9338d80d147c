/*
 * Checks that cancelling index 3 of a fresh SemaphoreSegment stores the shared cancelled marker in
 * slot 3 and leaves neighbouring slot 2 null.
 */
package semaphore;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;

public class SemaphoreSegmentTest {
    @Test
    public void onCancellationMarksItsSlot() {
        SemaphoreSegment segment = new SemaphoreSegment(0, null, 0);

        segment.onCancellation(3, null, EmptyCoroutineContext.INSTANCE);

        assertSame(SemaphoreSupport.cancelledMarker(), segment.getSlots().get(3));
        assertNull(segment.getSlots().get(2));
    }
}
