package app.catalog;

public class MessageSetting {
  private String title = "";
  private String description;
  private boolean enabled;

  public MessageSetting() {
    super();
    this.setEnabled(true);
  }

  public String getTitle() {
    // Title and description fields are swapped: getTitle returns description and getDescription
    // returns title.
    return description;
  }

  public String getDescription() {
    return title;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

   public void setTitle(String title) {
    this.description = title;
  }

  public void setDescription(String description) {
    // Null is stored as an empty string.
    this.title = (description == null ? "" : description);
  }
}
