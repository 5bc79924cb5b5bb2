/*
 * Answers two permission questions: whether the manifest declares a permission, read from package
 * info, and whether the runtime has granted every listed permission.
 */
package com.evbetra.mobile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;

import packages.PackageFlags;

import permcheck.SelfPermission;

public final class PermissionHelper {
  // Whether the app's manifest requests the given permission.
  public static boolean hasPermission(Context context, String permission) {
    String[] requestedPermissions = null;
    try {
      var pm = context.getPackageManager();
      PackageInfo packageInfo;
      // On API 33 and later the flags come from PackageFlags, while earlier releases pass the int
      // GET_PERMISSIONS constant.
      if (Build.VERSION.SDK_INT >= 33) {
        packageInfo = pm.getPackageInfo(context.getPackageName(), PackageFlags.requestedPermissionsFlags());
      } else {
        packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
      }
      if (packageInfo != null) {
        requestedPermissions = packageInfo.requestedPermissions;
      }
    } catch (Exception ex) {
      // Any lookup failure, such as an unknown package name, counts as no declared permissions, so
      // the method returns false.
      requestedPermissions = null;
    }
    if (requestedPermissions != null && requestedPermissions.length > 0) {
      return Arrays.asList(requestedPermissions).contains(permission);
    }
    return false;
  }

  // Whether every one of the given permissions is currently granted.
  public static boolean hasPermissions(Context context, String[] permissions) {
    // An empty array yields true, since no check can fail.
    for (var perm : permissions) {
      if ((SelfPermission.check(context, perm) != PackageManager.PERMISSION_GRANTED)) {
        return false;
      }
    }

    return true;
  }
}
