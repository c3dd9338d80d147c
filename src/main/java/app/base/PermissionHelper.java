package app.base;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests runtime permissions for an activity; the result comes back to the
 * activity's onRequestPermissionsResult with the request code.
 */
public class PermissionHelper {
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        // True only if the permission is granted right now.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void request(String permission, int requestCode) {
        // One permission per request; the answer arrives later, not as a return value.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
