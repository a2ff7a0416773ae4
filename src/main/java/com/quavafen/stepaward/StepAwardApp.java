package com.quavafen.stepaward;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The app: sets up what the screens read.
 */
public class StepAwardApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
