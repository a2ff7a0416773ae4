/*
 * Loads and shows a bidding reward-video ad through the SDK's RewardVideoAD, which
 * notifyBidComplete builds with the bid token and a listener. That listener turns SDK events into
 * adListener calls. A successful load sets loaded and updates the eCPM before reporting success.
 * An error before load is recorded and handed on with loadNext, while an error after load counts
 * as a show failure. showRequested and the SDK's hasShown keep doShow to a single showAD call. A
 * won bid sends the win notice when the ad shows, and a lost bid sends the loss notice in
 * onBidLost.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;
import com.xmbranch.app.StepCipher;

public class GdtRewardVideoAd extends BiddingAdLoader {

    /**
     * Null until notifyBidComplete runs; doShow, isShow and onBidLost check for null before using
     * it.
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * Keeps a repeated load callback from reporting success twice, and tells onError whether a
     * failure came before or after loading.
     */
    private boolean loaded = false;
    /**
     * Set by the first showAD call, so later doShow calls only log.
     */
    private boolean showRequested = false;

    public GdtRewardVideoAd(Context context, AdSource appId, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String adapterType) {
        super(context, appId, positionConfigItem, adListener, adWorkerParams, adapterType);
    }

    @Override
    protected void notifyBidComplete() {
        // Each callback that notifies checks adListener for null first.
        RewardVideoADListener listener = new RewardVideoADListener() {
            @Override
            public void onADClick() {
                LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt(""));
                if(adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClose() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StepCipher.encrypt(""));
                if (adListener != null) {
                    // onRewardFinish is sent on every close, before onAdClosed, whether or not
                    // onReward arrived.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExpose() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StepCipher.encrypt("")
                        + sceneAdId + StepCipher.encrypt("") + positionId);
            }

            @Override
            public void onADLoad() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StepCipher.encrypt("") + sceneAdId + StepCipher.encrypt("") + positionId);
                if (loaded) {
                    return;
                }
                loaded = true;
                // The eCPM and its level are read from the loaded ad and stored before loadSucceed
                // and onAdLoaded, so the price is in place when success is reported.
                updateEcpm(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADShow() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StepCipher.encrypt("") + sceneAdId + StepCipher.encrypt("") + positionId);
                // On a won bid the SDK is sent the winning price when the ad shows, and reportLoss
                // is called with the same winEcpm.
                if(biddingWon && rewardVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt("") + getSource().getSourceType() + StepCipher.encrypt("") + positionId + StepCipher.encrypt("") + winEcpm);
                    rewardVideoAd.sendWinNotification(winEcpm);
                    reportLoss(winEcpm);
                }
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StepCipher.encrypt("") + sceneAdId + StepCipher.encrypt("") + positionId + StepCipher.encrypt("") + (adError != null? adError.getErrorMsg(): ""));
                // A null error is only logged; neither path below runs.
                if(adError == null) {
                    return;
                }
                if(loaded) {
                    showFailStat(adError.getErrorCode() + StepCipher.encrypt("") + adError.getErrorMsg());
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                } else {
                    // Before load, the failure goes to reportWin with empty text, 0 and 3 and to
                    // the load-fail stat, and then loadNext is called.
                    reportWin("", 0,  3);
                    loadFailStat(adError.getErrorCode() + StepCipher.encrypt("") + adError.getErrorMsg());
                    loadNext();
                }
            }

            @Override
            public void onReward(Map<String, Object> adInfo) {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StepCipher.encrypt(""));
                // The reward info is read under one key and used only for the log line below.
                Object info = adInfo.get(StepCipher.encrypt(""));
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + info);
                if(adListener != null) {
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StepCipher.encrypt(""));
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StepCipher.encrypt(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }
        };
        // createRewardVideoAd receives the application, position, listener and bidToken; loadAD
        // starts the load, whose result arrives in onADLoad or onError.
        rewardVideoAd = createRewardVideoAd(application, positionId, listener, bidToken);
        rewardVideoAd.loadAD();
    }

    @Override
    public boolean isShow() {
        // The ad counts as shown once doShow has asked for it, even before the SDK reports
        // hasShown.
        return showRequested || (rewardVideoAd != null && rewardVideoAd.hasShown());
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Walks the SDK's internal objects by reflection to reach the advertiser extras
        Field field1 = this.rewardVideoAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StepCipher.encrypt(""));
        // Each step reads a field from the object found by the step before. A missing field or a
        // null value anywhere in the chain throws, and the Throwable goes to the caller.
        field1.setAccessible(true);
        Object value1 = field1.get(this.rewardVideoAd);

        Field field2 = value1.getClass().getDeclaredField(StepCipher.encrypt(""));
        field2.setAccessible(true);
        Object value2 = field2.get(value1);

        Field field3 = value2.getClass().getDeclaredField(StepCipher.encrypt(""));
        field3.setAccessible(true);
        Object value3 = field3.get(value2);

        // The last step calls a no-argument method declared on value3's superclass and casts its
        // result to JSONObject.
        Method m = value3.getClass().getSuperclass().getDeclaredMethod(StepCipher.encrypt(""));
        return  (JSONObject)m.invoke(value3);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        // A repeated request only logs a warning.
        if(showRequested) {
            LogUtils.logw(null, StepCipher.encrypt(""));
        } else {
            if(rewardVideoAd != null) {
                // If the SDK reports the ad as already shown, showAD is skipped and a warning
                // logged; with no ad at all nothing happens.
                if (!rewardVideoAd.hasShown()) {
                    showRequested = true;
                    rewardVideoAd.showAD();
                } else {
                    LogUtils.logw(null, StepCipher.encrypt(""));
                }
            }
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected void onBidLost(String lossNotification, int ecpm) {
        if(rewardVideoAd != null) {
            LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt("") + getSource().getSourceType() + StepCipher.encrypt("") +
                    positionId + StepCipher.encrypt("") + lossNotification + StepCipher.encrypt("") + ecpm);
            // The loss notice carries the price and lossNotification, with 1 as the second
            // argument.
            rewardVideoAd.sendLossNotification(ecpm, 1, lossNotification);
        }
    }
}
