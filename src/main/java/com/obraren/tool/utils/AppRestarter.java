/*
 * Restarts the app by launching its launcher activity and then killing the current process.
 */
package com.obraren.tool.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

public final class AppRestarter {
    private AppRestarter() {
    }

    /** Starts the app's launcher page in a new task and ends this process. */
    public static void restart() {
        Context context = AppUtils.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK is needed when starting from a non-activity context, and CLEAR_TASK removes
            // the old task's activities.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        Process.killProcess(Process.myPid());
    }
}
