package app.common;

/**
 * The app's event bus. MainApplication creates one at start; nothing posts to it yet.
 */
public class EventBus {
}
