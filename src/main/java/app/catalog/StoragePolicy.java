/*
 * Names three storage policies, each with a string value, and resolves a value back to its
 * constant through a map filled once in the static block. fromValue gives null for null or unknown
 * text.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum StoragePolicy {
  AUTO("auto"),
  PREFER_EXTERNAL("preferExternal"),
  INTERNAL_ONLY("internalOnly");

  private final String value;
  private static final Map byValue = new HashMap();

  static {
    for (StoragePolicy policy : EnumSet.allOf(StoragePolicy.class)) {
      byValue.put(policy.getValue(), policy);
    }
  }

  private StoragePolicy(String value) {
    this.value = value;
  }

  public static StoragePolicy fromValue(String value) {
    StoragePolicy result = null;
    if (value != null) {
      result = (StoragePolicy) byValue.get(value);
    }
    return result;
  }

  public String getValue() {
    return value;
  }
}
