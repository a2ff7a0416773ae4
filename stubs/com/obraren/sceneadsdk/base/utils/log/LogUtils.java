/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): the SDK's log.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "SceneAdSdk";

    private LogUtils() {
    }

    public static void logi(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        Log.w(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
