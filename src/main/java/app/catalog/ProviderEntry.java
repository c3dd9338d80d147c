/*
 * Holds one analytics provider entry: a key, an optional name, the provider, a map of string
 * parameters, and an enabled flag that starts true. putParam never replaces a stored value, so
 * addDefaultParams fills only the parameters not yet set.
 */
package app.catalog;

import java.util.HashMap;
import java.util.Map;

public class ProviderEntry {
  private String key;
  private String name;
  private AnalyticsProvider provider;
  private Map params;
  private boolean enabled = true;

  /**
   * The argument becomes the key; the name stays null until setName is called.
   */
  public ProviderEntry(String key) {
    super();
    this.setKey(key);
    initParams();
  }

  private void initParams() {
    params = new HashMap();
  }

  public Map getParams() {
    return params;
  }

  public AnalyticsProvider getProvider() {
    return provider;
  }

  public boolean hasParam(String key) {
    return ((params != null) && params.containsKey(key));
  }

  public void addDefaultParams() {
    this.putParam("identity-pool-id", "YOUR_IDENTITY_POOL_ID");
    this.putParam("bucket-id", "YOUR_BUCKET_ID");
    // 1440 minutes is 24 × 60, one day.
    int digestPeriodMinutes = 1440;
    this.putParam("digest-period-minutes", Integer.toString(digestPeriodMinutes));
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void putParam(String key, String value) {
    // The first value put for a key wins, and later puts for it are ignored.
    if (!hasParam(key)) {
      params.put(key, value);
    }
  }

  public void setProvider(AnalyticsProvider provider) {
    this.provider = provider;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void disable() {
    this.enabled = false;
  }
}
