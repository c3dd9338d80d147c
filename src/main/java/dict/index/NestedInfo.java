package dict.index;

/**
 * Traits nested in a relation; the same list as {@link ExtraGroup}.
 */
public class NestedInfo extends ExtraGroup {
}
