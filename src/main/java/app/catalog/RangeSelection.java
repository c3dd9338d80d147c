/*
 * Holds a start passage, an end passage, a scale and a note.
 */
package app.catalog;

public class RangeSelection {
  /**
   * start and end are created once and kept for the object's life. reset clears them in place, so
   * references returned by getStart and getEnd stay in use.
   */
  private final Passage start;
  private final Passage end;
  private double scale;
  private String note;

  public RangeSelection() {
    start = new Passage();
    end = new Passage();
    reset();
  }

  /**
   * Also sets scale back to 0.0 and note to an empty string.
   */
  public void reset() {
    this.start.clear();
    this.end.clear();
    this.scale = 0.0;
    note = "";
  }

  public Passage getEnd() {
    return end;
  }

  public Passage getStart() {
    return start;
  }

  public void setNote(String value) {
    this.note = value;
  }

  public void setScale(double value) {
    this.scale = value;
  }

}
