package dict.index;

import java.util.ArrayList;

/**
 * Traits of an entry, variant or relation, in document order.
 */
public class ExtraGroup extends ArrayList<Trait> {

    /**
     * Value of the first trait with this name (case ignored), or null.
     */
    public String getValue(final String name) {
        for (Trait trait : this) {
            if (trait.getName().equalsIgnoreCase( name )) return trait.getValue();
        }
        return null;
    }

}
