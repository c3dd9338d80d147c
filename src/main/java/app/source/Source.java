package app.source;

/**
 * Type of the upstream a value provider reads from (app.queue); no member is called on it yet.
 */
public interface Source {
}
