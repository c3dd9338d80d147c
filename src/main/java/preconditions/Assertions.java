/*
 * Raises AssertionError for failed internal checks, prefixing each formatted message.
 */
package preconditions;

public abstract class Assertions {
    /**
     * Always throws and never returns. The AssertionError return type only lets check write "throw
     * newAssertionError(...)".
     */
    public static AssertionError newAssertionError(String message, Object... args) {
        throw new AssertionError(formatMessage(message, args));
    }

    private static String formatMessage(String message, Object... args) {
        return "INTERNAL ASSERTION FAILED: " + String.format(message, args);
    }

    public static void check(boolean condition, String message, Object... args) {
        if (!condition) {
            throw newAssertionError(message, args);
        }
    }
}
