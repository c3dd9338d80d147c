/*
 * Checks the Arguments and Assertions helpers. Both format their message only when a check fails,
 * and Assertions adds a fixed prefix to it. newAssertionError returns its error for the caller to
 * throw.
 */
package preconditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PreconditionsTest {
    @Test
    public void checkArgumentFormatsItsMessageOnlyWhenFalse() {
        // A format with %s but no argument causes no error when the check passes, because nothing
        // is formatted.
        Arguments.checkArgument(true, "unused %s");
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> Arguments.checkArgument(false, "bad %s: 100%%", "size"));
        assertEquals("bad size: 100%", e.getMessage());
    }

    @Test
    public void assertionsCheckAndNewAssertionErrorThrowWithPrefix() {
        Assertions.check(true, "unused");
        AssertionError e = assertThrows(AssertionError.class, () -> Assertions.check(false, "n=%d", 3));
        assertEquals("INTERNAL ASSERTION FAILED: n=3", e.getMessage());
        assertThrows(AssertionError.class, () -> { throw Assertions.newAssertionError("x"); });
    }
}
