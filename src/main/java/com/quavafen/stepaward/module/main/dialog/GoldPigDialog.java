/*
 * Shows the gold-pig reward dialog, with a banner ad container, a reward button and a cancel
 * button. The constructor inflates the layout, wires the buttons and starts loading the ad into
 * the container; the ad calls cast the context, so it must be an Activity. The reward button first
 * calls the listener's onLaunch. Both buttons then record a statistics event through trackEvent
 * and dismiss. dismiss destroys the ad, notifies the listener with false and clears it, and
 * records a fallback event if no button closed the dialog.
 */
package com.quavafen.stepaward.module.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.quavafen.stepaward.R;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatsTracker;

/**
 * 金猪弹框
 */
public class GoldPigDialog extends Dialog {

    private AdWorker adWorker;
    private Context context;
    FrameLayout adContainer;
    private LaunchListener listener;
    /**
     * Both button handlers set this before dismissing, so dismiss can tell a button close from any
     * other close.
     */
    private boolean actionTaken = false;

    public GoldPigDialog(@NonNull Context context) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        initView(context);

    }

    private void initView(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.activity_gold_pig_dialog, null));
        adContainer = findViewById(R.id.fl_ad_container);
        bindClickListeners();
        loadAd();
    }

    private void bindClickListeners() {
        findViewById(R.id.tv_gold_pig_reward_btn).setOnClickListener(this::onRewardClick);
        findViewById(R.id.tv_gold_pig_cancel_btn).setOnClickListener(this::onCancelClick);
    }

    private void loadAd() {
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(adContainer);
        // The loaded banner is rendered into adContainer through the params set just above.
        adWorker = new AdWorker((Activity) context, new SceneAdRequest(StepCipher.encrypt("")), adWorkerParams, new SimpleAdListener(){
            @Override
            public void onAdLoaded() {
                adWorker.show((Activity) context);
            }
        });

        adWorker.load();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private void onCancelClick(View view) {
        trackEvent(StepCipher.encrypt(""));
        actionTaken = true;
        dismiss();
    }

    private void onRewardClick(View view) {
        if (listener != null) {
            listener.onLaunch();
        }
        trackEvent(StepCipher.encrypt(""));
        actionTaken = true;
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

    /**
     * Static, so it can be called without an instance. The payload holds the button name and a
     * fixed second field. A JSONException only prints its trace, and the event is still sent.
     */
    public static void trackEvent(String btnName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StepCipher.encrypt(""), btnName);
            jsonObject.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsTracker.onEvent(StepCipher.encrypt(""), jsonObject);
    }

    @Override
    public void dismiss() {
        // Runs after super.dismiss: the ad is destroyed and nulled, and the listener gets false
        // whichever button was pressed and is then cleared. A close without a button records its
        // own event.
        super.dismiss();
        if (adWorker != null) {
            adWorker.destroy();
            adWorker = null;
        }
        if (listener != null) {
            listener.onDismiss(false);
            listener = null;
        }
        if (!actionTaken) {
            trackEvent(StepCipher.encrypt(""));
        }
    }

    /**
     * Optional. Without a listener, the reward button still tracks and dismisses but launches
     * nothing.
     */
    public void setListener(LaunchListener listener) {
        this.listener = listener;
    }
}
