/*
 * Stores key, subkey and value entries with no duplicate key and subkey pair. addOrUpdate looks
 * the pair up through findEntry and either changes that entry's value in place or appends a new
 * entry.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.Iterator;

public class KeyValueList extends ArrayList {
  public KeyValueList() {
    super();
  }

  public void addOrUpdate(String key, String subkey, String value) {
    KeyValueEntry entry = findEntry(key, subkey);
    if (entry == null) {
      entry = new KeyValueEntry(key, subkey, value);
      add(entry);
    }
    else {
      entry.setValue(value);
    }
  }

  public KeyValueEntry findEntry(String key, String subkey) {
    Iterator iterator = iterator();
    while (iterator.hasNext()) {
      KeyValueEntry entry = (KeyValueEntry)iterator.next();
      // The key must be non-null, or equals throws. A null subkey matches only an entry whose
      // subkey is also null.
      if (key.equals(entry.getKey())) {
        if ((subkey == null && entry.getSubKey() == null) ||
            (subkey != null && entry.getSubKey() != null && subkey.equals(entry.getSubKey()))) {
          return entry;
        }
      }
    }
    return null;
  }
}
