/*
 * Holds a string value under a key and a subkey; the key and subkey are fixed at construction, and
 * only the value can change afterwards through setValue.
 */
package app.catalog;

/** A value under a key and subkey. */
public class KeyValueEntry {
    private final String key;
    private final String subKey;
    private String value;

    public KeyValueEntry(String key, String subKey, String value) {
        this.key = key;
        this.subKey = subKey;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getSubKey() {
        return subKey;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
