package app.source;

/**
 * Type of a source's configuration (app.queue); no member is called on it yet.
 */
public interface SourceConfig {
}
