/*
 * Names three progress modes, each carrying a lowercase string value, and the static block indexes
 * them by that value in a shared map.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ProgressMode {
  NONE("none"),
  DETERMINATE("determinate"),
  INDETERMINATE("indeterminate");

  private final String value;
  private static final Map byValue = new HashMap();

  static {
    for (ProgressMode mode : EnumSet.allOf(ProgressMode.class)) {
      byValue.put(mode.getValue(), mode);
    }
  }

  private ProgressMode(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
