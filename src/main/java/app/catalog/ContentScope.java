/*
 * Names three content scopes, each with a string value, and maps a value back to its constant
 * through a map filled once in the static block. fromValue returns null for a null or unknown
 * value.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ContentScope {
  ALL("all"),
  ASSET("asset"),
  NONE("none");

  private String value;
  private static final Map byValue = new HashMap();

  static {
    for (ContentScope mode : EnumSet.allOf(ContentScope.class)) {
      byValue.put(mode.getValue(), mode);
    }
  }

  private ContentScope(String value) {
    this.value = value;
  }

  public static ContentScope fromValue(String value) {
    ContentScope result = null;
    if (value != null) {
      result = (ContentScope) byValue.get(value);
    }
    return result;
  }

  public String getValue() {
    return value;
  }
}
