package app.source;

/**
 * Receiver of the values a source signals (app.queue); no member is called on it yet.
 */
public interface Receiver {
}
