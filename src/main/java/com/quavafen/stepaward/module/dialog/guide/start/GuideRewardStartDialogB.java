/*
 * Shows a routed dialog-style screen that offers a guide reward, loads two ads in the background
 * and sends the user on to the reward page. Tapping the animation takes one of two paths. If the
 * video ad has loaded, it routes with the reward and coin count, hides the panel and shows the
 * video two seconds later. If not, it shows a toast on the first tap and routes without video on
 * the next. Closing the video routes on again, sets RewardState to true and finishes. A presenter
 * started in initView feeds the coin count back through getCoin.
 */
package com.quavafen.stepaward.module.dialog.guide.start;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.databinding.ActivityGuideUserRewardDialogBBinding;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.tool.base.activity.AbstractActivity;

import java.util.Locale;

import unnamed.MainThreadDispatcher;
import unnamed.RewardState;
import unnamed.StatsTracker;
import unnamed.VideoTipManager;

@Route(path = "/main/Dialog/GuideRewardStartDialogB")
public class GuideRewardStartDialogB extends AbstractActivity<ActivityGuideUserRewardDialogBBinding> implements RewardView {

    /**
     * Injected by ARouter from the launching postcard; it is shown in rmbNum and forwarded on
     * every navigation out of this screen.
     */
    @Autowired
    String reward;
    /**
     * Decides whether the close button is visible; when false, this screen offers no close button
     * and back presses do not close it.
     */
    @Autowired
    boolean isKuaishouMedia;
    /**
     * Stays 0 until getCoin receives non-null user info, and is passed only on the loaded-video
     * navigation.
     */
    private int mCoin;

    private AdWorker mVideoAdWorker;
    private AdWorker mAdWorker;

    private RewardPresenter mPresenter;

    /**
     * Set only in the video listener's onAdLoaded; it selects between the video path and the
     * toast-then-navigate fallback.
     */
    private boolean isVideoAdHasOnLoad;
    /**
     * Counts the taps made before the video loads: the first sets it and shows a toast, the second
     * navigates without video.
     */
    private boolean isClickFirst;
    /**
     * Kept so listener classes, where this is the listener, can pass the activity to show().
     */
    private Activity mActivity;

    /**
     * 显示引导奖励提示并展示视频广告
     */
    private void showGuideRewardTipAndShowVideoAd() {
        MainThreadDispatcher.post(() -> {
            if (!isVideoAdHasOnLoad) {
                // Example with the video not loaded: tap one finds false, sets it and shows a
                // toast; tap two finds true, routes with the reward alone and finishes.
                if (isClickFirst) {
                    ARouter.getInstance().build(StepCipher.encrypt(""))
                            .withString(StepCipher.encrypt(""), reward)
                            .navigation();
                    finish();
                } else {
                    isClickFirst = true;
                    Toast.makeText(getApplicationContext(), StepCipher.encrypt(""), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // This navigation passes the activity and a callback instead of finishing, so the
            // screen stays open and the video can be shown over it.
            ARouter.getInstance().build(StepCipher.encrypt(""))
                    .withString(StepCipher.encrypt(""), reward)
                    .withInt(StepCipher.encrypt(""), mCoin)
                    .navigation(this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    runOnUiThread(() -> onArrived());
                }

                private void onArrived() {
                    if (binding.llGuideUserReward != null) {
                        binding.llGuideUserReward.setVisibility(View.INVISIBLE);
                    }
                    // Hides the reward panel, then shows the video 2000 ms later; if onDestroy has
                    // nulled the worker by then, nothing is shown.
                    MainThreadDispatcher.postDelayed(() -> playAd(), 2000L);
                }

                private void playAd() {
                    if (mVideoAdWorker != null) {
                        mVideoAdWorker.show(mActivity);
                    }
                }
            });
        });
    }

    private void loadAd() {
        FrameLayout containView = findViewById(R.id.ad_content_layout);
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(containView);

        // Banner ad placed into ad_content_layout and shown as soon as it loads.
        mAdWorker = new AdWorker(this, new SceneAdRequest(StepCipher.encrypt("")), adWorkerParams,
                new SimpleAdListener(){
                    @Override
                    public void onAdLoaded() {
                        // onDestroy nulls the worker, so a late load callback must not show it.
                        if (mAdWorker != null) {
                            mAdWorker.show(mActivity);
                        }
                    }
                });
        mAdWorker.load();
    }

    private void loadVideoAd() {
        // Null params because the video needs no container; its listener drives the flag, the tip
        // and the final navigation.
        mVideoAdWorker = new AdWorker(this, new SceneAdRequest(StepCipher.encrypt("")), null, new SimpleAdListener() {
            @Override
            public void onAdClosed() {
                // Clears the tip shown in onAdShowed before leaving.
                VideoTipManager.getInstance().reset();
                runOnUiThread(() -> navigateToReward());
            }

            private void navigateToReward() {
                ARouter.getInstance().build(StepCipher.encrypt(""))
                        .withString(StepCipher.encrypt(""), reward)
                        .navigation();

                // RewardState is set after the route is started and before this screen closes.
                RewardState.set(true);
                GuideRewardStartDialogB.this.finish();
            }

            @Override
            public void onAdLoaded() {
                if (mVideoAdWorker != null) {
                    // The flag is set only while the worker still exists, and its price is
                    // reported to the SDK as a string.
                    isVideoAdHasOnLoad = true;
                    SceneAdSdk.triggerBehavior(7,String.valueOf(mVideoAdWorker.getAdInfo().getPrice()));
                }
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Spanned msgText;
                // The two-argument fromHtml with a mode flag exists only from API 24; older
                // devices use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    msgText = Html.fromHtml(String.format(Locale.CHINA,
                            StepCipher.encrypt(""),
                            StepCipher.encrypt(""),
                            StepCipher.encrypt("")),
                            Html.FROM_HTML_MODE_COMPACT);

                } else{
                    msgText = Html.fromHtml(String.format(Locale.CHINA,
                            StepCipher.encrypt(""),
                            StepCipher.encrypt(""),
                            StepCipher.encrypt("")));
                }
                VideoTipManager.getInstance().show(msgText, R.drawable.icon_video_top_tip_img);
            }


        });
        mVideoAdWorker.load();
    }

    @Override
    public void finishWatchAd() {
        finish();
    }

    @Override
    public void getCoin(UserInfo userInfo) {
        // Null user info keeps the previous coin value, 0 at the start.
        if (userInfo == null) {
            return;
        }
        mCoin = userInfo.getCoin();
    }

    @Override
    protected void initView() {
        mActivity = this;
        binding.lottieAnim.setOnClickListener(v -> {
            StatsTracker.onEvent(StepCipher.encrypt(""));
            showGuideRewardTipAndShowVideoAd();
        });

        binding.closeBt.setOnClickListener(v -> {finish();});
        binding.rmbNum.setText(StepCipher.encrypt(""));
        // Deferred with post so the animation is set and started from the view's message queue,
        // after the current setup.
        binding.lottieAnim.post(() -> {
            binding.lottieAnim.setAnimation(StepCipher.encrypt(""));
            binding.lottieAnim.playAnimation();
        });

        GuideRewardUtils.setIsFinishGuide(false);
        // Replaces the text set above with the routed reward value.
        binding.rmbNum.setText(reward);

        loadVideoAd();

        loadAd();
        // The activity is both context and RewardView, so results come back through getCoin and
        // finishWatchAd.
        mPresenter = new RewardPresenter(this,this);
        mPresenter.start();
        //页面展示打点
        StatsTracker.onEvent(StepCipher.encrypt(""));
        binding.closeBt.setVisibility(isKuaishouMedia ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        // Only records an event; super is not called, so back does not close this screen.
        StatsTracker.onEvent(StepCipher.encrypt(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each worker is destroyed and nulled so later listener callbacks see null and skip
        // show().
        if (mAdWorker != null) {
            mAdWorker.destroy();
            mAdWorker = null;
        }
        if (mVideoAdWorker != null) {
            mVideoAdWorker.destroy();
            mVideoAdWorker = null;
        }
    }

    @Override
    protected ActivityGuideUserRewardDialogBBinding getBinding(@NonNull LayoutInflater inflater) {
        return ActivityGuideUserRewardDialogBBinding.inflate(inflater);
    }
}
