/*
 * Application entry point. It initialises shared libraries in a fixed order, starts two backend
 * configuration requests, and restarts step counting. As the Configuration.Provider, it also lets
 * WorkManager set itself up on first use.
 */
package com.quavafen.stepaward;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.tool.bucket.ProductSettings;
import com.quavafen.stepaward.business.ab.ChaPinTuiABTest;
import com.quavafen.stepaward.business.ab.CommonABTestManager;
import com.quavafen.stepaward.module.step.StepCounterManager;
import com.quavafen.stepaward.module.step.StepPrefs;

/**
 * The app: sets up what the screens read (utilcode, ARouter, the ad SDK, the AB tests) and starts
 * counting steps.
 */
public class StepAwardApp extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: AppUtils.getContext, used by ProductSettings, BucketConfig and
        // PrefsUtils, returns Utils.getApp(), which the calls below rely on.
        Utils.init(this);
        ARouter.init(this);
        SceneAdSdk.init(this, new SceneAdParams(ProductSettings.getInstance().getProductId(), null));
        // Until these requests' success callbacks run, isHit reports false and getTestGroup
        // returns "".
        ChaPinTuiABTest.getInstance().load();
        CommonABTestManager.load();
        StepCounterManager.getInstance(this).reloadStepCounting();
        StepPrefs.schedulePeriodicStepWork(this);
    }

    /** WorkManager starts on demand with this configuration (the step worker runs through it). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
