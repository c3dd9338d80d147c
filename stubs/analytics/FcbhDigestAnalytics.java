package analytics;

/** Stands in for the Faith Comes By Hearing digest analytics SDK, which can't be had here: records each start (see AnalyticsService). */
public final class FcbhDigestAnalytics extends AnalyticsService {
    public static final FcbhDigestAnalytics INSTANCE = new FcbhDigestAnalytics();
}
