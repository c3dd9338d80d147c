package app.service;

/**
 * A service of the app, as made by a ServiceFactory.
 */
public interface Service {
}
