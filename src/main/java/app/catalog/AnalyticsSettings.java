/*
 * Holds an on/off flag and the list of provider entries, and turns the entries into an analytics
 * configuration. build walks the list in order, adds one option per recognised provider to a fresh
 * builder, and returns what the builder produces.
 */
package app.catalog;

import common.AnalyticsConfig;
import common.AnalyticsConfigBuilder;
import java.util.Iterator;

public class AnalyticsSettings {
  private boolean enabled;
  private AnalyticsEntryList providers;

  public AnalyticsSettings() {
    super();
    enabled = false;
    providers = new AnalyticsEntryList();
  }

  /**
   * Neither the flag nor an entry's own enabled state is read here. An entry with a null provider
   * adds nothing, and two entries for one provider add its option twice.
   */
  public AnalyticsConfig build() {
    AnalyticsConfigBuilder builder = new AnalyticsConfigBuilder();
    Iterator iterator = providers.iterator();
    while (iterator.hasNext()) {
      ProviderEntry entry = (ProviderEntry)iterator.next();
      // Firebase maps to 16, Facebook to 15, and the other three providers to 14, each with its
      // own label.
      if (entry.getProvider() == AnalyticsProvider.FIREBASE) {
        builder.addOption(16, "Firebase");
      }
      else if (entry.getProvider() == AnalyticsProvider.FCBH_DIGEST) {
        builder.addOption(14, "FCBH Digest Analytics");
      }
      else if (entry.getProvider() == AnalyticsProvider.S3_DIGEST) {
        builder.addOption(14, "S3 Digest Analytics");
      }
      else if (entry.getProvider() == AnalyticsProvider.AMPLITUDE) {
        builder.addOption(14, "Amplitude Analytics");
      }
      else if (entry.getProvider() == AnalyticsProvider.FACEBOOK) {
        builder.addOption(15, "Facebook Analytics");
      }
    }
    return builder.build();
  }

  public AnalyticsEntryList getProviders() {
    return providers;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
