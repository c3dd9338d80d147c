package app.base;

import app.session.SessionHolder;

/**
 * Keeps the app's navigation state for a session: the user selected for this device.
 */
public class Navigator {
    private final MainApplication app;
    private final SessionHolder session;
    private String selectedUserId;

    public Navigator(MainApplication app, SessionHolder session) {
        this.app = app;
        this.session = session;
    }

    /**
     * This replaces any earlier selection.
     */
    public void select(String userId) {
        selectedUserId = userId;
    }
}
