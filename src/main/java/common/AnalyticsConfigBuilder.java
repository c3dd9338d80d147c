package common;

import java.util.ArrayList;
import java.util.List;

/** Collects analytics providers (minimum SDK level, name) into an {@link AnalyticsConfig}. */
public class AnalyticsConfigBuilder {
    private final List<String> names = new ArrayList<>();
    private int minSdk;

    public AnalyticsConfigBuilder addOption(int minSdk, String name) {
        names.add(name);
        this.minSdk = Math.max(this.minSdk, minSdk);
        return this;
    }

    public AnalyticsConfig build() {
        return new AnalyticsConfig(new ArrayList<>(names), minSdk);
    }
}
