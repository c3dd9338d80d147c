/*
 * Source kinds, each with a long name and a one-letter code; fromKey accepts either form, so
 * "download" and "d" both give DOWNLOAD, and SourceList builds keys like "d2" from the code.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SourceType {
    NONE("none", "n"), ASSETS("assets", "a"), FOLDER("folder", "f"),
    DOWNLOAD("download", "d"), FCBH("fcbh", "h");

    /**
     * Names and codes share this one table, so they must all differ across constants, or a later
     * put replaces an earlier entry.
     */
    private static final Map lookup = new HashMap();

    static {
        for (SourceType source : EnumSet.allOf(SourceType.class)) {

            // add both the name and code to the lookup table for fast searching by either
            lookup.put(source.getName(), source);
            lookup.put(source.getCode(), source);
        }
    }

    private final String name;
    private final String code;

    SourceType(String name, String code) {
        this.name = name;
        this.code = code;
    }


    /**
     * Returns null for null or unknown text; the match is case-sensitive.
     */
    public static SourceType fromKey(String key) {
        SourceType type = null;
        if (key != null) {
            type = (SourceType) lookup.get(key);
        }

        return type;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

}
