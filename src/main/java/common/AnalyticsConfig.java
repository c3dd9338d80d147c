package common;

import java.util.Collections;
import java.util.List;

/**
 * The analytics providers an app uses, each with the lowest Android SDK level it needs.
 * {@link #getMinSdk()} is the highest of these, i.e. the SDK level the app needs for analytics.
 */
public class AnalyticsConfig {
    private final List<String> names;
    private final int minSdk;

    AnalyticsConfig(List<String> names, int minSdk) {
        this.names = Collections.unmodifiableList(names);
        this.minSdk = minSdk;
    }

    /** 0 when no provider is used. */
    public int getMinSdk() {
        return minSdk;
    }

    public List<String> getNames() {
        return names;
    }
}
