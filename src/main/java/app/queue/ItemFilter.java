package app.queue;

/**
 * Filter for matching values
 */
public interface ItemFilter extends app.source.Receiver
{
    /**
     * Returns true when the given value passes this filter; the rule is left to implementations.
     */
    boolean matches(
        Object value);
}
