package analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the analytics stand-ins share: the providers' SDKs (one stand-in for each provider the app
 * config can name) can't be had here, so a provider is "started" with its parameters and the
 * stand-in records each start.
 */
public abstract class AnalyticsService {
    private final List<Map<String, String>> started = new ArrayList<>();

    public synchronized void start(Map<String, String> params) {
        started.add(new HashMap<>(params));
    }

    /** The parameters of each start, oldest first. */
    public synchronized List<Map<String, String>> getStarted() {
        return new ArrayList<>(started);
    }
}
