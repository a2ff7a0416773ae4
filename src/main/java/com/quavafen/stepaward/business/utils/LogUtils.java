/*
 * Logs an error under the tag stepaward when the given tag is null or empty, and writes a null
 * message as the text null.
 */
package com.quavafen.stepaward.business.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null || tag.isEmpty() ? "stepaward" : tag, String.valueOf(msg));
    }
}
