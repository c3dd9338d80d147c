package app.binding;

/**
 * Holds a selection and the binders made for it.
 */
public abstract class BinderRegistry {
    public abstract Object getSelection();

    /**
     * A raw Iterable, so callers must cast each element themselves.
     */
    public abstract Iterable getBinders();

    public abstract boolean hasSelection();
}
