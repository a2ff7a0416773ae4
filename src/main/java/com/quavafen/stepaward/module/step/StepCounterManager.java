/*
 * Runs a single, app-wide step counter built on StepCounterHelper and also listens for the
 * uploader's callbacks. Each step change is posted on EventBus as a StepCountEvent and uploaded at
 * most once every four seconds, and only when neither upload flag in StepPrefs is set. A stopped
 * flag drops events during a reset until the uploader calls back, and a restored baseline raises
 * the day's count once.
 */
package com.quavafen.stepaward.module.step;

import android.content.Context;

import com.quavafen.stepaward.business.event.StepCountEvent;
import com.youbale.stepcounter.StepCounterHelper;
import com.youbale.stepcounter.bean.StepEvent;
import com.youbale.stepcounter.utils.StepUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.StepStatsReporter;
import unnamed.StepSyncListener;
import unnamed.StepUploader;

public class StepCounterManager implements StepSyncListener {

    private static final Object LOCK = new Object();
    /**
     * Whichever context reaches getInstance first is kept; later contexts are ignored. If that
     * first context is null, appContext and uploader stay null and the methods that check
     * appContext do nothing.
     */
    private static StepCounterManager instance;
    private final long minIntervalMillis = 4000; // 4秒
    /**
     * Compared with each event's time; for example, uploads at 10000 ms skip an event at 12000 and
     * send one at 14000.
     */
    private long lastUploadTime = 0;
    private boolean stopped = false;
    /**
     * A floor for today's count, applied to one event and then cleared to 0.
     */
    private int savedStepBaseline = 0;
    private Context appContext;

    private StepUploader uploader;

    private StepCounterManager(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
            uploader = new StepUploader(appContext, this);
        }
    }

    public static StepCounterManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new StepCounterManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Restarts counting only when the helper reports midnight and StepUtils says the stored day is
     * no longer today.
     */
    private void checkMidnightReset(Context context) {
        if (StepCounterHelper.isMidnight()) {
            StepUtils stepUtils = new StepUtils(context);
            if (!stepUtils.isTheSameDay(System.currentTimeMillis())) {
                startStepCount();
            }
        }
    }

    @Override
    public void onBaselineRestored(int stepBaseline) {
        this.savedStepBaseline = stepBaseline;
        // Clearing stopped lets onStepChange handle events again after a reset.
        stopped = false;
        startStepCount();
    }

    @Override
    public void onSyncRequested() {
        stopped = false;
        if (uploader != null && appContext != null) {
            StepUtils stepUtils = new StepUtils(appContext);
            // Uploads the current total at once, apart from the four-second throttle, then
            // restarts counting.
            uploader.upload(stepUtils.getTotalStepNum());
        }

        startStepCount();
    }

    public void startStepCount() {
        if (appContext != null) {
            StepCounterHelper.startStepCount(appContext, new StepCounterHelper.OnStepCounterListener() {

                @Override
                public void onInit(boolean success) {
                    StepStatsReporter.report(true, success);
                }

                @Override
                public void onStepChange(StepEvent stepEvent) {
                    if (stopped || appContext == null) {
                        return;
                    }

                    // If the counter reports fewer steps than the baseline, the count is raised
                    // and saved; for example, with a baseline of 500 an event of 120 becomes 500,
                    // and the baseline is then cleared.
                    if (stepEvent.getTodayStepNum() < savedStepBaseline) {
                        StepCounterHelper.saveStepNum(savedStepBaseline, appContext);
                        stepEvent.setTodayStepNum(savedStepBaseline);

                        EventBus.getDefault().post(stepEvent);
                        savedStepBaseline = 0;
                    }

                    StepCountEvent event = new StepCountEvent(stepEvent.getTodayStepNum());

                    EventBus.getDefault().post(event);

                    // Uploads need both the skip and the blocked flag to be false, and four
                    // seconds since the last upload.
                    if (!StepPrefs.isSkipUpload(appContext)) {
                        if (!StepPrefs.isUploadBlocked(appContext)) {
                            long currentTime = stepEvent.getCurrentTime();
                            if (currentTime - lastUploadTime >= minIntervalMillis) {
                                lastUploadTime = currentTime;
                                if (uploader != null) {
                                    uploader.upload(stepEvent.getTodayStepNum());
                                }
                            }
                        }
                    }
                }


            });
        }
    }

    public void reloadStepCounting() {
        if (appContext != null) {
            // If a reset is pending, the first-run flag is not consumed here, so it stays set
            // until a later call finds no reset pending.
            if (StepPrefs.isPendingReset(appContext) || StepPrefs.consumeFirstRunFlag(appContext)) {
                if (StepPrefs.isPendingReset(appContext)) {
                    StepPrefs.setPendingReset(appContext, false);
                }
                // From here onStepChange ignores events until onBaselineRestored or
                // onSyncRequested sets stopped back to false.
                this.stopped = true;
                uploader.reset();
            }

            startStepCount();
        }
    }

}
