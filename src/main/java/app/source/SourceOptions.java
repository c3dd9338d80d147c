package app.source;

/**
 * Type of a source's options (app.queue); no member is called on it yet.
 */
public interface SourceOptions {
}
