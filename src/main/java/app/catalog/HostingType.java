/*
 * Names three hosting types, each with a string value, and maps a value back to its constant
 * through a map built once in the static block. fromValue gives null for a null or unmatched
 * value.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum HostingType {
  DEDICATED("dedicated"),
  CONTAINER("container"),
  ASSETS("assets");

  private final String value;
  private static final Map byValue = new HashMap();

  static {
    for (HostingType hostingType : EnumSet.allOf(HostingType.class)) {
      byValue.put(hostingType.getValue(), hostingType);
    }
  }

  private HostingType(String value) {
    this.value = value;
  }

  public static HostingType fromValue(String value) {
    HostingType result = null;
    if (value != null) {
      result = (HostingType) byValue.get(value);
    }
    return result;
  }

  public String getValue() {
    return value;
  }
}
