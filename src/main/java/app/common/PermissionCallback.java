package app.common;

/**
 * Receives the result of the access check.
 */
public interface PermissionCallback {
    void onAccessChecked(boolean granted);
}
