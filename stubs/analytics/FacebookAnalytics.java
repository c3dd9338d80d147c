package analytics;

/** Stands in for the Facebook Analytics SDK, which can't be had here: records each start (see AnalyticsService). */
public final class FacebookAnalytics extends AnalyticsService {
    public static final FacebookAnalytics INSTANCE = new FacebookAnalytics();
}
