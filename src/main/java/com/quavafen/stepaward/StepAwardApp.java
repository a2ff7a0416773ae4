package com.quavafen.stepaward;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.tool.bucket.ProductSettings;

/**
 * The app: sets up what the screens read.
 */
public class StepAwardApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        SceneAdSdk.init(this, new SceneAdParams(ProductSettings.getInstance().getProductId(), null));
    }
}
