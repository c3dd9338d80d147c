/*
 * Declares resuming a suspended value with a continuation, and cancelling a slot.
 */
package semaphore;

import kotlin.coroutines.Continuation;

public interface SegmentSlots {
    Object tryResume(Object suspended, Continuation cont);

    void cancel(Object slot);
}
