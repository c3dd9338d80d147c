/*
 * Pairs a numeric index with a display label; the constructor's value argument is stored as the
 * index.
 */
package app.catalog;

public class Option {
  private int index;
  private String label;

  public Option(int value, String label) {
    this.index = value;
    this.label = label;
  }

  public int getIndex() {
    return index;
  }

  public String getLabel() {
    return label;
  }
}
