/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): device facts.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Before Android 10, or from an activity, an activity may be started directly. */
    public static boolean canStartActivityDirectly(Context context) {
        return context instanceof Activity || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }
}
