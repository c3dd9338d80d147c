/*
 * Holds a message's title, description and enabled flag. It starts enabled and the title is null
 * until set. The description is never null, because setDescription turns null into an empty
 * string.
 */
package app.catalog;

public class MessageSetting {
  private String title;
  private String description = "";
  private boolean enabled;

  public MessageSetting() {
    super();
    this.setEnabled(true);
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

   public void setTitle(String title) {
    this.title = title;
  }

  public void setDescription(String description) {
    this.description = (description == null ? "" : description);
  }
}
