package app.resource;

/**
 * A resource that can be released (app.queue.CombinedIntQueue); no member is called on it yet.
 */
public interface Releasable {
}
