/*
 * Writes an info line under the given tag; String.valueOf turns a null message into the text null.
 */
package com.obraren.tool.statistics.internal.crashreport;

import android.util.Log;

public final class CrashReportLogger {
    private CrashReportLogger() {
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
