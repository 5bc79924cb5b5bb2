/*
 * Wraps GET_PERMISSIONS in the PackageInfoFlags object that the API 33+ getPackageInfo overloads
 * take.
 */
package packages;

import android.content.pm.PackageManager;

/** PackageManager flag objects for API 33+ queries. */
public final class PackageFlags {
    private PackageFlags() {}

    public static PackageManager.PackageInfoFlags requestedPermissionsFlags() {
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS);
    }
}
