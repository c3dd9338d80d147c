package app.data;

import app.onboarding.Tracker;

/**
 * The app's state store made by MainApplication.createDatabase(): the onboarding tracker with the
 * window insets the screens report (one role, two names).
 */
public class AppDatabase extends Tracker {
}
