/*
 * Keeps analytics provider entries in one list and names each new entry after its provider's alias
 * plus a running count. createEntry gets the name from buildName, which counts the entries already
 * held for the same provider.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.Iterator;

public class AnalyticsEntryList extends ArrayList {

  public AnalyticsEntryList() {
    super();
  }

  private String buildName(AnalyticsProvider provider) {
    String alias = "a";
    if (provider != null) {
      alias = provider.getAlias();
    }
    // The count is taken before the new entry is added. With two FIREBASE entries present, the
    // next name is "fb3". A null provider uses "a" and counts the other null-provider entries.
    return alias + (countProvider(provider) + 1);
  }

  public ProviderEntry createEntry(AnalyticsProvider provider) {
    String name = buildName(provider);
    // The built name becomes the entry's key; its name field stays unset.
    ProviderEntry entry = new ProviderEntry(name);
    entry.setProvider(provider);
    this.add(entry);
    return entry;
  }

  public int countProvider(AnalyticsProvider provider) {
    int result = 0;
    Iterator iterator = iterator();
    while (iterator.hasNext()) {
      ProviderEntry entry = (ProviderEntry)iterator.next();
      if (entry.getProvider() == provider) result++;
    }
    return result;
  }
}
