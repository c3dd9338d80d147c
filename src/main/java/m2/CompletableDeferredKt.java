package m2;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Job;

public abstract class CompletableDeferredKt {
    public static final CompletableDeferred CompletableDeferred(Job parent) {
        return kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred(parent);
    }

    /**
     * With the lowest bit of mask set, CompletableDeferred is given null instead of the parent, and
     * marker is never read.
     */
    public static CompletableDeferred CompletableDeferredDefault(Job parent, int mask, Object marker) {
        // Only bit 0 counts. Mask 1 or 3 gives a deferred with no parent; mask 0 or 2 keeps the
        // parent.
        return CompletableDeferred((mask & 1) != 0 ? null : parent);
    }
}
