package analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the analytics providers' SDKs (Firebase Analytics, Amazon Pinpoint, FCBH digest,
 * ...), which can't be had here: a provider is "started" with its parameters, and the service
 * keeps the providers running and their parameters.
 */
public final class AnalyticsService {
    private static final Map<String, Map<String, String>> started = new HashMap<>();

    private AnalyticsService() {
    }

    public static synchronized void start(String provider, Map<String, String> params) {
        started.put(provider, new HashMap<>(params));
    }
}
