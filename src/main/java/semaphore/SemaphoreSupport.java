package semaphore;

import kotlinx.coroutines.internal.Symbol;

/**
 * The segment size and the cancelled-slot marker of the semaphore's waiter queue (as in kotlinx.coroutines:
 * system property "kotlinx.coroutines.semaphore.segmentSize", 16 by default).
 */
abstract class SemaphoreSupport {
    /**
     * Read once when the class loads; a missing or non-integer property gives 16, and later
     * changes are ignored.
     */
    private static final int SEGMENT_SIZE = Integer.getInteger("kotlinx.coroutines.semaphore.segmentSize", 16);
    private static final Symbol CANCELLED = new Symbol("CANCELLED");

    static int segmentSize() {
        return SEGMENT_SIZE;
    }

    static Symbol cancelledMarker() {
        return CANCELLED;
    }
}
