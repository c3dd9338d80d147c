package analytics;

/** Stands in for the Amplitude Analytics SDK, which can't be had here: records each start (see AnalyticsService). */
public final class AmplitudeAnalytics extends AnalyticsService {
    public static final AmplitudeAnalytics INSTANCE = new AmplitudeAnalytics();
}
