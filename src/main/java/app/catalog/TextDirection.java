/*
 * Names four text direction choices with their string values and resolves a value back through a
 * map built once in the static block. Only the two fixed directions answer true to isRightToLeft
 * or isLeftToRight. The two derived choices answer false to both.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TextDirection {
  LEFT_TO_RIGHT("ltr"),
  RIGHT_TO_LEFT("rtl"),
  FROM_INTERFACE_LANGUAGE("interface-language"),
  FROM_TEXT("text");
  private final String value;
  private static final Map byValue = new HashMap();

  static {
    for (TextDirection direction : EnumSet.allOf(TextDirection.class)) {
      byValue.put(direction.getValue(), direction);
    }
  }

  private TextDirection(String value) {
    this.value = value;
  }

  public static TextDirection fromValue(String value) {
    TextDirection result = null;
    if (value != null) {
      result = (TextDirection) byValue.get(value);
    }
    return result;
  }

  public String getValue() {
    return value;
  }

  public boolean isRightToLeft() {
    return this == RIGHT_TO_LEFT;
  }

  public boolean isLeftToRight() {
    return this == LEFT_TO_RIGHT;
  }
}
