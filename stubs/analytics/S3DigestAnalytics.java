package analytics;

/** Stands in for the S3 digest analytics SDK, which can't be had here: records each start (see AnalyticsService). */
public final class S3DigestAnalytics extends AnalyticsService {
    public static final S3DigestAnalytics INSTANCE = new S3DigestAnalytics();
}
