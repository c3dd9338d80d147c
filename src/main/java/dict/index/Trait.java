package dict.index;

import util.StringUtils;

/**
 * A LIFT trait: a name with a value (e.g. complex-form-type = Compound).
 */
public class Trait {

    private final String name;
    private final String value;

    public Trait(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean hasValue() {
        return StringUtils.isNotBlank( value );
    }

}
