/*
 * Works out which runtime permissions the app still lacks. It reads the declared list from
 * PackageManager and the grant state from ContextCompat.checkSelfPermission. Every method returns
 * early below API 23, where permissions are granted at install: the boolean checks return true,
 * while the two list builders return null, so callers must handle null. Both list builders filter
 * through isAllowPermission, so its handling of names that make the platform throw decides what
 * ends up in the lists.
 */
package com.quadara.elnolin.android.manager;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {


    /**
     * Builds the list of manifest-declared permissions that are not yet granted, minus a fixed set
     * that is never requested from the user. Returns null below API 23 or when the package lookup
     * fails, and an empty list when everything is granted.
     */
    public static List<String> getAllPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return null;
        }
        List<String> permissions = null;
        try {
            PackageManager packageManager = activity.getPackageManager();
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in on the returned
            // PackageInfo.
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            permissions = new ArrayList<>();
            for (String permission : packageInfo.requestedPermissions) {
                if (!isAllowPermission(activity, permission)) {
                    // skip permissions the user is not asked for
                    if (permission.equals("com.quadara.elnolin.android.permission.C2D_MESSAGE") || permission.equals("android.permission.INTERACT_ACROSS_USERS") || permission.equals("com.google.android.c2dm.permission.RECEIVE") ||
                            permission.equals("android.permission.MOUNT_UNMOUNT_FILESYSTEMS") || permission.equals("android.permission.WRITE_SETTINGS") || permission.equals("android.permission.READ_LOGS") || permission.equals("com.android.vending.BILLING")
                            || permission.equals("com.google.android.providers.gsf.permission.READ_GSERVICES") || permission.equals("android.permission.MOUNT_FORMAT_FILESYSTEMS") || permission.equals("android.permission.RECORD_VIDEO")
                            || permission.equals("android.permission.FOREGROUND_SERVICE") || permission.equals("connect") || permission.equals("com.mediatek.permission.CTA_ENABLE_WIFI") ||
                            permission.equals("com.google.android.finsky.permission.BIND_GET_INSTALL_REFERRER_SERVICE") || permission.equals("android.permission.GET_ACCOUNTS")) {
                        // Skipped names leave the loop here, so they are neither added nor logged
                        // below.
                        continue;
                    }
                    Logger.error("Permission", "add permisson : " + permission);
                    permissions.add(permission);
                }
                // Logs the raw check result, 0 for granted and -1 for denied, for every permission
                // not in the skip list, granted ones included.
                Logger.i("permission", "" + ContextCompat.checkSelfPermission(activity, permission));
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return permissions;
    }


    /**
     * True when every name is allowed; an empty list gives true.
     */
    public static boolean isAllPermissionAllowed(Activity activity, List<String> permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            if (!isAllowPermission(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as the List overload, applied to an array.
     */
    public static boolean isAllPermissionAllowed(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            if (!isAllowPermission(activity, permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the names that are not allowed, in input order: null below API 23, empty when all
     * are granted.
     */
    public static List<String> getNotAllowedPermissions(Activity activity, List<String> permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return null;
        }
        List<String> needs = new ArrayList<>();
        for (String p : permissions) {
            if (!isAllowPermission(activity, p)) {
                Logger.error("tester","now allowed permission " + p);
                needs.add(p);
            }
        }
        return needs;
    }

    /**
     * A permission counts as allowed when it is granted, or when
     * shouldShowRequestPermissionRationale throws for it. For example, a name the platform rejects
     * with an exception is reported as allowed, so it never shows up in a list of missing
     * permissions.
     */
    public static boolean isAllowPermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        try {
            activity.shouldShowRequestPermissionRationale(permission);
        } catch (Exception e) {
            return true;
        }
        Logger.error("Permission", "check permission : " + permission);
        // Tests against PERMISSION_DENIED, so any result other than -1 counts as allowed.
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_DENIED;
    }
}
