/*
 * Lets WorkManager restart step counting; each run asks the StepCounterManager for the application
 * context to start counting.
 */
package com.quavafen.stepaward.module.step;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Runs every 15 minutes (see {@link StepPrefs#schedulePeriodicStepWork}) and keeps the step counting
 * going while the app is in the background.
 */
public class StepWorker extends Worker {

    public StepWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        StepCounterManager.getInstance(getApplicationContext()).startStepCount();
        // Always reports success, so WorkManager does not retry the run.
        return Result.success();
    }
}
