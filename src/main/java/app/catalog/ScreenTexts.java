/*
 * Holds nine text fields for a screen together with an enabled flag and a page direction, each
 * written through its own setter. The text fields start null and are stored as given, nulls
 * included.
 */
package app.catalog;

public class ScreenTexts {
  private String header;
  private String footer;
  private String caption;
  private String label;
  private String message;
  private String hint;
  private String link;
  private String note;
  private String placeholder;
  /**
   * The screen starts enabled and left to right until a setter changes it.
   */
  private boolean enabled = true;
  private PageDirection direction = PageDirection.LEFT_TO_RIGHT;

  public void setPlaceholder(String placeholder) {
    this.placeholder = placeholder;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public void setFooter(String footer) {
    this.footer = footer;
  }

  public void setHeader(String header) {
    this.header = header;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setDirection(PageDirection direction) {
    this.direction = direction;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
