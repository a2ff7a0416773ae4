/*
 * Static helpers around the application context, which comes from utilcode's Utils and so needs
 * Utils initialised first. The class also queries the package manager for a package's version code
 * and for the debuggable flag.
 */
package com.obraren.tool.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

/**
 * The application's context and facts about installed packages.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static Context getContext() {
        return Utils.getApp();
    }

    /** The version code of a package, or -1 when it is not installed. */
    public static long getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isDebuggable(Context context) {
        // Tests a single bit of the flags: when FLAG_DEBUGGABLE is set, the masked value is
        // nonzero and the result is true, whatever other flags are set.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
