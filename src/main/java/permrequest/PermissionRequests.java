/*
 * Static forwarders to the Activity's rationale and request methods. The user's answer comes back
 * through the activity's onRequestPermissionsResult with the same requestCode, not through this
 * class.
 */
package permrequest;

import android.app.Activity;

/** Runtime permission requests through the Activity's own methods. */
public final class PermissionRequests {
    private PermissionRequests() {}

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
