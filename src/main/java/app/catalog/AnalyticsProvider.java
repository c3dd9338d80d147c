/*
 * Lists the analytics providers, each with a long key and a short alias, and resolves either
 * string back to its constant. The static block puts both strings of every constant into one
 * shared map, and fromKey reads from it.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AnalyticsProvider {
  S3_DIGEST("s3-digest-analytics", "s3"),
  FCBH_DIGEST("faith-comes-by-hearing", "fcbh"),
  FIREBASE("firebase-analytics", "fb"),
  AMPLITUDE("amplitude-analytics", "amp"),
  FACEBOOK("facebook-analytics", "face");

  private final String key;
  private final String alias;
  /**
   * All ten keys and aliases differ, so no put replaces another constant.
   */
  private static final Map byKeyOrAlias = new HashMap();

  static {
    for (AnalyticsProvider entry : EnumSet.allOf(AnalyticsProvider.class)) {
      byKeyOrAlias.put(entry.getKey(), entry);
      byKeyOrAlias.put(entry.getAlias(), entry);
    }
  }

  private AnalyticsProvider(String key, String alias) {
    this.key = key;
    this.alias = alias;
  }

  /**
   * Returns null for null text or text that is neither a key nor an alias.
   */
  public static AnalyticsProvider fromKey(String keyOrAlias) {
    AnalyticsProvider result = null;
    if (keyOrAlias != null) {
      result = (AnalyticsProvider) byKeyOrAlias.get(keyOrAlias);
    }
    return result;
  }

  public String getAlias() {
    return alias;
  }

  public String getKey() {
    return key;
  }
}
