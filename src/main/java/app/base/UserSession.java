package app.base;

import java.util.List;

/**
 * The device user as the access check sees it: the ids of the device and the permission needed
 * to read them all. AppHelper is the app's implementation.
 */
public interface UserSession {
    /**
     * The ids this device is known by; reading them may need the permission checked below.
     */
    List<String> getDeviceIds();

    boolean hasDeviceId();

    boolean needsPermission();

    boolean hasPermission(PermissionHelper helper);

    void requestPermission(PermissionHelper helper);
}
