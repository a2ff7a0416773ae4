/*
 * Runs a TTAdNative reward video as an ad source worker. loadAfterInit requests the ad with
 * createAdSlot(). On success it stores the ad, attaches a download listener and an interaction
 * listener, then reports onAdLoaded. On error it calls loadNext and records loadFailStat with the
 * code and message. The interaction listener forwards show, click, close, completion, error,
 * reward and skip events to adListener when one exists, and shows or hides the
 * VideoAdFloatController tip. doShow and getAdvertisersInformation depend on the ad stored by a
 * successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.xmbranch.app.StepCipher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class RewardVideoAd2 extends BaseAdSourceWorker {

    /**
     * Null until onRewardVideoAdLoad runs; doShow does nothing while it is null.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Built once per successful load and attached both at load time and again in doShow.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;

    @Override
    protected void doShow(Activity activity) {
        // Both the loaded ad and a non-null activity are required; otherwise the call is silently
        // skipped.
        if (rewardVideoAd != null && activity != null) {
            rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    protected void loadAfterInit() {
        getAdNative().loadRewardVideoAd(createAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(final int code, final String message) {
                LogUtils.loge(AD_LOG_TAG, RewardVideoAd2.this.toString() + StepCipher.encrypt("") + sceneAdId
                        + StepCipher.encrypt("") + positionId + StepCipher.encrypt("") + code + StepCipher.encrypt("") + message);
                // Falls through to the next source before recording the failure, e.g. code 40001
                // with message "x" is logged, then loadNext runs, then loadFailStat gets the code,
                // a StepCipher separator and "x".
                loadNext();
                loadFailStat(code + StepCipher.encrypt("") + message);
            }

            // Both cached overloads are left empty; readiness is reported only from
            // onRewardVideoAdLoad through onAdLoaded.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogUtils.logi(AD_LOG_TAG, RewardVideoAd2.this.toString() + StepCipher.encrypt("") +
                        sceneAdId + StepCipher.encrypt("") + positionId);
                // Stored before any listener is set, so later callbacks and doShow see this ad.
                rewardVideoAd = ttRewardVideoAd;
                // Passes the ad's media extra info to the base worker before listeners are
                // attached.
                handleMediaExtraInfo(rewardVideoAd.getMediaExtraInfo());
                rewardVideoAd.setDownloadListener(new AdDownloadListener(RewardVideoAd2.this));
                rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG,
                                StepCipher.encrypt("") + sceneAdId
                                        + StepCipher.encrypt("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // Shows the tip text from params, or an empty tip when params is null.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG,
                                StepCipher.encrypt(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG,
                                RewardVideoAd2.this.toString() + StepCipher.encrypt(""));
                        // Hides the tip before notifying adListener.
                        VideoAdFloatController.getIns(application).hideTip();
                        if (adListener != null) {
                            // Listeners receive onRewardFinish before onAdClosed on every close,
                            // whether or not a reward was verified.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG,
                                RewardVideoAd2.this.toString() + StepCipher.encrypt(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // Hides the tip after onVideoFinish, unlike onAdClose, which hides it
                        // first.
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onVideoError() {
                        LogUtils.logi(AD_LOG_TAG, RewardVideoAd2.this.toString()
                                + StepCipher.encrypt("")
                                + sceneAdId + StepCipher.encrypt("") + positionId);
                        VideoAdFloatController.getIns(application).hideTip();
                        // A playback error is recorded as a show failure, then adListener learns
                        // of it through onAdShowFailed.
                        showFailStat(StepCipher.encrypt(""));
                        if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                                               int error, String errorMsg) {
                        LogUtils.logi(AD_LOG_TAG,
                                StepCipher.encrypt(""));
                        // Only a verified reward triggers onStimulateSuccess; rewardAmount,
                        // rewardName, error and errorMsg are logged nowhere and otherwise unused.
                        if (adListener != null && rewardVerify) {
                            adListener.onStimulateSuccess();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (adListener != null) {
                            // Skips are forwarded without logging or hiding the tip.
                            adListener.onSkippedVideo();
                        }
                    }
                };
                rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
                // onAdLoaded fires only after both listeners are attached, so a show started from
                // this callback already has them.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    @Override
    protected boolean isVideo() {
        // Marks this worker as a video ad for the base class.
        return true;
    }

    /**
     * Requires a prior successful load, since rewardVideoAd is dereferenced directly. A missing
     * field or method, a failed invoke or a result that is not a JSONObject all surface as the
     * declared Throwable.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // read the ad's internal data object via reflection and ask it for its JSON
        Field field = rewardVideoAd.getClass().getDeclaredField(StepCipher.encrypt(""));
        // Needed because the field is read through getDeclaredField and may not be public.
        field.setAccessible(true);
        Object resultField = field.get(rewardVideoAd);

        Class<?> clazz = resultField.getClass();
        Method method = clazz.getDeclaredMethod(StepCipher.encrypt(""));
        Object resultMethod = method.invoke(resultField);

        // A null result from the invoked method passes through as a null JSONObject.
        return (JSONObject) resultMethod;
    }

    /**
     * Passes every argument unchanged to BaseAdSourceWorker; this class keeps no state of its own
     * until loadAfterInit.
     */
    public RewardVideoAd2(Context context, AdSource ad, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, ad, positionConfigItem, adListener, params, sceneAdId);
    }
}
