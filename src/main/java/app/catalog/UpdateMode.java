/*
 * Names two update modes with their string values and maps a value back to its mode through a map
 * built once in the static block. fromValue gives null for a null or unknown value.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum UpdateMode {
  MANUAL("manual"),
  SERVICE("service");

  private String value;
  private static final Map byValue = new HashMap();

  static {
    for (UpdateMode mode : EnumSet.allOf(UpdateMode.class)) {
      byValue.put(mode.getValue(), mode);
    }
  }

  private UpdateMode(String value) {
    this.value = value;
  }

  public static UpdateMode fromValue(String value) {
    UpdateMode result = null;
    if (value != null) {
      result = (UpdateMode) byValue.get(value);
    }
    return result;
  }

  public String getValue() {
    return value;
  }
}
