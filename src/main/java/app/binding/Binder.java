package app.binding;

/**
 * Binds one provider of a selection (see BinderRegistry).
 */
public interface Binder {
}
