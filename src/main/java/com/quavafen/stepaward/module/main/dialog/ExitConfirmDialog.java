/*
 * Shows an exit confirmation dialog that also holds a banner ad. When the ChaPinTuiABTest
 * experiment is hit, it also shows a promotional block filled from that experiment's retain
 * config. The constructor inflates the layout, wires the buttons, fills the config data and starts
 * the ad load, and the ad calls cast the context, so it must be an Activity. Each button records a
 * statistics event through trackExitEvent, sets actionTaken and dismisses. dismiss then destroys
 * the ad, reports cancelClicked to the listener and clears it, and records a separate event when
 * no button closed the dialog.
 */
package com.quavafen.stepaward.module.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.ab.ChaPinTuiABTest;
import com.quavafen.stepaward.business.net.bean.ExitDialogConfigBean;
import com.quavafen.stepaward.business.utils.LogUtils;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MainThreadDispatcher;
import unnamed.StatsTracker;

public class ExitConfirmDialog extends Dialog {

    private Context context;
    private AdWorker adWorker;
    /**
     * True only when the cancel button closed the dialog; this is the value passed to the
     * listener's onDismiss.
     */
    private boolean cancelClicked;
    /**
     * Every button handler sets this before calling dismiss. The fallback event in dismiss
     * therefore fires only for closes without a button press, such as the back key.
     */
    private boolean actionTaken = false;
    /**
     * Title sent with every event until bindConfigData replaces it with the configured title.
     */
    private String jumpTitle = StepCipher.encrypt("");

    ViewGroup adContainer;

    ImageView headIcon;

    ImageView closeButton;

    TextView titleText;

    TextView contentText;

    /**
     * Target that the receive button opens when the experiment is hit. Outside the experiment it
     * stays null and is never read.
     */
    private String jumpUrl;
    private LaunchListener listener;


    public ExitConfirmDialog(@NonNull Context context) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_dialog_exit_confirm, null));
        adContainer = findViewById(R.id.ad_container);
        headIcon = findViewById(R.id.iv_head_icon);
        closeButton = findViewById(R.id.btn_close);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        bindClickListeners();
        bindConfigData();
        loadAd();
    }

    private void loadAd() {
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(adContainer);
        // The listener shows the ad only while adWorker is still set. dismiss nulls it, so a load
        // that finishes after the dialog is gone does nothing.
        adWorker = new AdWorker((Activity) context, new SceneAdRequest(StepCipher.encrypt("")), adWorkerParams, new SimpleAdListener(){
            @Override
            public void onAdLoaded() {
                if(adWorker != null){
                    adContainer.setBackgroundResource(R.drawable.bg_exit_app_dialog_ad);
                    adWorker.show((Activity) context);
                }
            }
        });
        adWorker.load();
    }

    private void bindConfigData() {
        // Outside the experiment, the layout's default icon and texts stay as they are. Inside it,
        // any exception while reading the config, such as a null config bean, is logged, and the
        // steps before it remain applied.
        if (ChaPinTuiABTest.getInstance().isHit()) {
            ExitDialogConfigBean.RetainActivitiesConfigBean dataBean = ChaPinTuiABTest.getInstance().getRetainConfig();
            try {
                Glide.with(getContext())
                        .load(dataBean.getImgUrl())
                        .into(headIcon);
                titleText.setText(dataBean.getJumpTitle());
                jumpTitle = dataBean.getJumpTitle();
                contentText.setText(dataBean.getJumpContent());
                jumpUrl = dataBean.getJumpUrl();
                setCanceledOnTouchOutside(false);
                // Closing by touching outside is turned off, and the close button is made visible
                // 3000 ms later through MainThreadDispatcher.
                MainThreadDispatcher.postDelayed(() -> showCloseButton(), 3000);
            } catch (Exception e) {
                LogUtils.e(StepCipher.encrypt(""), StepCipher.encrypt("") + e.toString());
            }
        }
    }

    private void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    private void bindClickListeners() {
        findViewById(R.id.btn_receive).setOnClickListener(this::onReceiveClick);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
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
        trackExitEvent(StepCipher.encrypt(""));
        actionTaken = true;
        cancelClicked = true;
        dismiss();
    }

    private void onCloseClick(View view) {
        trackExitEvent(StepCipher.encrypt(""));
        actionTaken = true;
        dismiss();
    }

    /**
     * Inside the experiment, the configured jumpUrl is opened through SceneAdSdk.launch. Otherwise
     * an ARouter route is built with one int extra set to 0 and navigated to.
     */
    private void onReceiveClick(View view) {
        // 命中ab实验 且 打开sceneadsdk平台
        if (ChaPinTuiABTest.getInstance().isHit()) {
            SceneAdSdk.launch(getContext(), jumpUrl);
        } else {
            ARouter.getInstance()
                    .build(StepCipher.encrypt(""))
                    .withInt(StepCipher.encrypt(""), 0)
                    .navigation();
        }
        trackExitEvent(StepCipher.encrypt(""));
        actionTaken = true;
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a two-field JSON payload (button name and current jumpTitle) and sends it through
     * StatsTracker. A JSONException is only printed, and the event is still sent with whatever
     * fields were put.
     */
    public void trackExitEvent(String btnName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StepCipher.encrypt(""), btnName);
            jsonObject.put(StepCipher.encrypt(""), jumpTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsTracker.onEvent(StepCipher.encrypt(""), jsonObject);
    }

    @Override
    public void dismiss() {
        // Cleanup runs after super.dismiss. The ad is destroyed and nulled so it is released at
        // most once. The listener is cleared after its call, so it hears about at most one
        // dismissal.
        super.dismiss();
        if (adWorker != null) {
            adWorker.destroy();
            adWorker = null;
        }
        if (listener != null) {
            listener.onDismiss(cancelClicked);
            listener = null;
        }
        if (!actionTaken) {
            trackExitEvent(StepCipher.encrypt(""));
        }
    }

    /**
     * Should be set before the dialog is dismissed, since dismiss clears it after notifying it.
     */
    public void setListener(LaunchListener listener) {
        this.listener = listener;
    }
}
