package analytics;

/** Stands in for the Firebase Analytics SDK, which can't be had here: records each start (see AnalyticsService). */
public final class FirebaseAnalytics extends AnalyticsService {
    public static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
}
