/*
 * Checks CoroutineStarter's start helpers with hand-made Continuation objects that record or
 * reject what they are resumed with. One test starts a block that returns at once; the other makes
 * the completion's resume throw and checks where that failure goes.
 */
package coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;

public class CoroutineStarterTest {
    /**
     * Records each raw result object: a plain value on success, or a Result.Failure holding the
     * exception.
     */
    private static Continuation recorder(List<Object> results) {
        return new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                results.add(result);
            }
        };
    }

    @Test
    public void startWithReceiverRunsTheBlockAndResumesTheCompletion() {
        List<Object> results = new ArrayList<>();
        // The block returns without suspending, so the completion is resumed once with the value
        // directly.
        CoroutineStarter.startCoroutineWithReceiver((receiver, k) -> receiver + "!", "hi", recorder(results), null);
        assertEquals(Collections.singletonList("hi!"), results);
    }

    @Test
    public void aFailedStartResumesTheCompletionWithTheFailureAndRethrows() {
        IllegalStateException failure = new IllegalStateException("cannot resume");
        Continuation failing = new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                throw failure;
            }
        };
        List<Object> fatal = new ArrayList<>();

        // The failure from resuming is expected to be thrown again to the caller and also passed,
        // wrapped in Result.Failure, to the second continuation.
        assertSame(failure, assertThrows(IllegalStateException.class,
                () -> CoroutineStarter.startCoroutineSafely(failing, recorder(fatal))));
        assertSame(failure, ((Result.Failure) fatal.get(0)).exception);
    }
}
