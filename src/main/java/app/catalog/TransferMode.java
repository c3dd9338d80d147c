/*
 * Names three transfer modes, each with a string value, and resolves a value back to its constant
 * through a map filled in the static block. fromValue returns null for null or unmatched text.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TransferMode {
  NONE("none"),
  DOWNLOAD("download"),
  STREAM("stream");

  private final String value;
  private static final Map byValue = new HashMap();

  static {
    for (TransferMode mode : EnumSet.allOf(TransferMode.class)) {
      byValue.put(mode.getValue(), mode);
    }
  }

  private TransferMode(String value) {
    this.value = value;
  }

  public static TransferMode fromValue(String value) {
    TransferMode result = null;
    if (value != null) {
      result = (TransferMode) byValue.get(value);
    }
    return result;
  }

  public String getValue() {
    return value;
  }
}
