package app.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's helper for the device user (the UserSession of the access check). The device ids are
 * the Android id and, where the phone-state permission is granted on a system that still gives it
 * (API 26-28), the hardware serial number.
 */
public class AppHelper implements UserSession {
    /** The request code that makes the navigation activity run the access check again. */
    public static final int PERMISSION_REQUEST_ACCESS = 200;

    private final Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    /**
     * The serial read is guarded by the runtime permission check below, which the lint checks
     * can't see.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @Override
    public List<String> getDeviceIds() {
        List<String> ids = new ArrayList<>();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty Android id is left out, so the list may be empty.
        if (androidId != null && !androidId.isEmpty()) {
            ids.add(androidId);
        }
        // Build.getSerial exists from API 26, and from API 29 ordinary apps can no longer read it.
        // Outside that range only the Android id is returned.
        if (needsPermission() && isPhoneStateGranted()) {
            try {
                String serial = Build.getSerial();
                // Build.UNKNOWN is what the platform reports when no serial is available, so it is
                // not a usable id.
                if (serial != null && !serial.isEmpty() && !serial.equals(Build.UNKNOWN)) {
                    ids.add(serial);
                }
            } catch (SecurityException e) {
                // not readable after all
            }
        }
        return ids;
    }

    @Override
    public boolean hasDeviceId() {
        // This reads the ids again on every call.
        return !getDeviceIds().isEmpty();
    }

    @Override
    public boolean needsPermission() {
        // API 26 (O) up to, but not including, 29 (Q).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    @Override
    public boolean hasPermission(PermissionHelper helper) {
        return helper.isGranted(Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void requestPermission(PermissionHelper helper) {
        // The result comes back to the activity with this code, which makes it run the access
        // check again.
        helper.request(Manifest.permission.READ_PHONE_STATE, PERMISSION_REQUEST_ACCESS);
    }

    private boolean isPhoneStateGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
