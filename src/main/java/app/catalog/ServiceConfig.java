/*
 * Holds a service's settings: its locations, extra ordered values, update mode, download and cache
 * scopes, texts, visibility, options and an auto-sync flag. The defaults are manual updates, asset
 * scope for both download and cache, empty texts, visible, and no auto-sync.
 */
package app.catalog;

public class ServiceConfig {
  private String remoteUrl = null;
  private String localPath = null;
  private OrderedStringMap extras = null;
  private UpdateMode updateMode = UpdateMode.MANUAL;
  private ContentScope downloadScope = ContentScope.ASSET;
  private ContentScope cacheScope = ContentScope.ASSET;
  private String summary = "";
  private String title = "";
  /**
   * Because visible is a Boolean, setVisible can store null.
   */
  private Boolean visible = true;
  private LinkList options = new LinkList();
  private boolean autoSync = false;

  public ServiceConfig() {
    super();
    // The constructor gives extras a fresh ordered map, replacing its null default.
    extras = new OrderedStringMap();
    autoSync = false;
  }

  public void setDownloadScope(ContentScope mode) {
    this.downloadScope = mode;
  }

  public void setUpdateMode(UpdateMode mode) {
    this.updateMode = mode;
  }

  public void setAutoSync(boolean value) {
    this.autoSync = value;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void setVisible(Boolean value) {
    this.visible = value;
  }

  public void setCacheScope(ContentScope scope) {
    this.cacheScope = scope;
  }
}
