/*
 * Throws IllegalArgumentException, with a String.format message, when a required condition is
 * false.
 */
package preconditions;

public abstract class Arguments {
    public static void checkArgument(boolean expression, String message, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, args));
        }
    }
}
