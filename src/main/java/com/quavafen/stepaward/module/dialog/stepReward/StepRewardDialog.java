/*
 * Offers the user a video ad in exchange for a step reward, or a way to give up. A tap on watch
 * creates one AdWorker and shows it as soon as it loads. onRewardFinish records the steps, coins
 * and tag through StepRewardRecorder and then tells the listener. Give-up, ad close, load failure
 * and show failure all go through the overridden dismiss, which also reports onDismiss to the
 * listener.
 */
package com.quavafen.stepaward.module.dialog.stepReward;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.xmbranch.app.StringDecoder;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import unnamed.StatTracker;

public class StepRewardDialog extends Dialog {

    private Activity activity;

    private RewardDialogListener listener;
    private int steps;
    private int coins;
    private String rewardTag;
    /**
     * The recorder is created at the end of the constructor and is not null when the ad's reward
     * callback calls reportReward.
     */
    private StepRewardRecorder rewardRecorder;
    private AdWorker videoAd;

    public StepRewardDialog(Activity context, int steps, int coins, String tag) {
        super(context, R.style.common_dialog_with_dim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        activity = context;
        this.steps = steps;
        this.rewardTag = tag;
        this.coins = coins;
        View rootView = LayoutInflater.from(context).inflate(R.layout.step_reward_dialog_layout, null, false);
        rootView.findViewById(R.id.watch_video_btn).setOnClickListener(v -> onWatchVideoClick(v));
        rootView.findViewById(R.id.give_up_btn).setOnClickListener(v -> onGiveUpClick(v));
        setContentView(rootView);

        rewardRecorder = new StepRewardRecorder(activity);
    }

    @SensorsDataInstrumented
    private void onGiveUpClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void reportReward() {
        if(rewardRecorder != null) {
            rewardRecorder.record(steps, coins, rewardTag);
        }
    }

    @SensorsDataInstrumented
    private void onWatchVideoClick(View v) {
        // Because of the guard in loadVideoAd, only the first tap starts a load. Later taps only
        // log the click.
        loadVideoAd();
        StatTracker.trackClick(StringDecoder.decode(""), StringDecoder.decode(""));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadVideoAd() {
        // videoAd is never set back to null, even in onStop, so this dialog creates at most one
        // worker.
        if (videoAd != null) {
            return;
        }
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        videoAd = new AdWorker(activity, new SceneAdRequest(StringDecoder.decode("")), adWorkerParams, new SimpleAdListener() {

            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, so the tap on watch is the user's only
                // action.
                videoAd.show(activity);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                dismiss();
            }

            @Override
            public void onAdFailed(String s) {
                // Load and show failures close the dialog without a reward, and onDismiss still
                // reaches the listener.
                dismiss();
            }

            @Override
            public void onAdShowFailed() {
                dismiss();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();

            }

            @Override
            public void onRewardFinish() {
                super.onRewardFinish();
                reportReward();
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }
        });
        videoAd.load();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismiss call notifies the listener, including repeated calls on a dialog that is
        // already closed. A caller may therefore receive onDismiss more than once.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * The listener is optional. Every use of it checks for null, so the dialog works without one.
     */
    public void setListener(RewardDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoAd != null) {
            videoAd.destroy();
        }
    }

    /**
     * onVideoFinish means the reward was granted, and onDismiss follows each close of the dialog,
     * whatever its cause.
     */
    public interface RewardDialogListener {
        void onVideoFinish();

        void onDismiss();
    }


}
