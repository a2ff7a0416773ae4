/*
 * Stores the step module's four boolean flags in SharedPrefs and schedules the periodic
 * StepWorker. Every getter defaults to false, except the first-run flag, which reads true until it
 * is consumed.
 */
package com.quavafen.stepaward.module.step;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.quavafen.stepaward.business.utils.SharedPrefs;
import com.xmbranch.app.StepCipher;

import java.util.concurrent.TimeUnit;

public class StepPrefs {
    /**
     * Keys are computed through StepCipher.encrypt once, when the class loads.
     */
    private static final String KEY_FIRST_RUN = StepCipher.encrypt("");
    private static final String KEY_SKIP_UPLOAD = StepCipher.encrypt("");
    private static final String KEY_PENDING_RESET = StepCipher.encrypt("");
    private static final String KEY_UPLOAD_BLOCKED = StepCipher.encrypt("");

    public static void setSkipUpload(Context context, boolean value) {
        SharedPrefs sp = SharedPrefs.getInstance(context);
        sp.putBoolean(KEY_SKIP_UPLOAD, value);
        sp.apply();
    }

    public static void schedulePeriodicStepWork(Context ctx) {
        // Runs every 15 minutes, the shortest period WorkManager allows, with the first run after
        // 5 seconds.
        PeriodicWorkRequest req = new PeriodicWorkRequest.Builder(
                StepWorker.class,
                15, TimeUnit.MINUTES
        ).setInitialDelay(5, TimeUnit.SECONDS).build();

        // REPLACE cancels any work already queued under this name, so each call restarts the
        // schedule, including the 5-second delay.
        WorkManager.getInstance(ctx).enqueueUniquePeriodicWork(
                StepCipher.encrypt(""),
                ExistingPeriodicWorkPolicy.REPLACE,
                req
        );
    }

    public static void setPendingReset(Context context, boolean value) {
        SharedPrefs sp = SharedPrefs.getInstance(context);
        sp.putBoolean(KEY_PENDING_RESET, value);
        sp.apply();
    }

    /**
     * Returns true exactly once, when the key is absent or true, and stores false at that point;
     * every call after that returns false.
     */
    public static boolean consumeFirstRunFlag(Context context) {
        SharedPrefs sp = SharedPrefs.getInstance(context);
        boolean isFirst = sp.getBoolean(KEY_FIRST_RUN, true);
        if (isFirst) {
            sp.putBoolean(KEY_FIRST_RUN, false);
            sp.apply();
        }
        return isFirst;
    }

    public static boolean isUploadBlocked(Context context) {
        return SharedPrefs.getInstance(context).getBoolean(KEY_UPLOAD_BLOCKED, false);
    }

    public static boolean isSkipUpload(Context context) {
        return SharedPrefs.getInstance(context).getBoolean(KEY_SKIP_UPLOAD, false);
    }

    public static boolean isPendingReset(Context context) {
        return SharedPrefs.getInstance(context).getBoolean(KEY_PENDING_RESET, false);
    }

    public static void setUploadBlocked(Context context, boolean value) {
        SharedPrefs sp = SharedPrefs.getInstance(context);
        sp.putBoolean(KEY_UPLOAD_BLOCKED, value);
        sp.apply();
    }
}
