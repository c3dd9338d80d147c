/*
 * Splits a label at the pipe character into a trimmed primary part and a trimmed secondary part.
 */
package app.catalog;

import java.util.List;

public class DualLabel {
  private String primary;
  private String secondary;

  public DualLabel(String primary) {
    // Text without a pipe, or starting with one, is kept whole as both parts. "Hello | Hola" gives
    // "Hello" and "Hola".
    if (primary.contains("|") && !primary.startsWith("|")) {
      List list = util.StringUtils.split(primary, '|');
      this.primary = ((String)list.get(0)).trim();
      if (list.size() > 1) {
        secondary = ((String)list.get(1)).trim();
      }
    }
    else {
      this.primary = primary;
      this.secondary = primary;
    }
  }

}
