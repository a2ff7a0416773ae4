package com.quavafen.stepaward;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.tool.bucket.ProductSettings;

/**
 * The app: sets up what the screens read.
 */
public class StepAwardApp extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ARouter.init(this);
        SceneAdSdk.init(this, new SceneAdParams(ProductSettings.getInstance().getProductId(), null));
    }

    /** WorkManager starts on demand with this configuration (the step worker runs through it). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
