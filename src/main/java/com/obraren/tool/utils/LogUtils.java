/*
 * Writes info-level messages under the fixed tag "tool"; a null message is logged as the text
 * null.
 */
package com.obraren.tool.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "tool";

    private LogUtils() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
