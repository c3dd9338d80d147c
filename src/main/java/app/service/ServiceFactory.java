package app.service;

/**
 * Makes a service.
 */
public abstract class ServiceFactory {
    /**
     * Each subclass decides which Service it returns; nothing here keeps or reuses the result.
     */
    public abstract Service createService();
}
