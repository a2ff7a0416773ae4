/*
 * Loads a reward-video ad from the SDK's ad client and shows it, acting itself as the SDK's load
 * listener. loadAfterInit requests an unmuted slot for positionId. onRewardVideoAdLoad keeps the
 * ad and reports success, or sends a null ad into onError. doShow attaches a new
 * AdInteractionListener before showing, and that listener's runnables reach adListener and
 * AD_LOG_TAG through the static getters here. destroy releases the SDK ad and clears it, so a
 * later doShow returns early.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyRewardVideoAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QySdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.xmbranch.app.StepCipher;

public final class QiyiRewardVideoAd extends AbstractAdWorker implements IQYNative.RewardVideoAdListener {

    /**
     * Set only by a non-null load result and cleared by destroy; doShow does nothing while it is
     * null.
     */
    private IQyRewardVideoAd rewardVideoAd;

    public QiyiRewardVideoAd(Context context, AdSource appId, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String adapterType) {
        super(context, appId, positionConfigItem, adListener, adWorkerParams, adapterType);
    }

    /**
     * Every listener getter here returns the same adListener field unchanged, so they differ only
     * in which runnable calls them. They let AdInteractionListener and its runnables read the
     * owner's protected state.
     */
    public static IAdListener getClickAdListener(QiyiRewardVideoAd ad) {
        return ad.adListener;
    }

    public static IAdListener getClickCheckAdListener(QiyiRewardVideoAd ad) {
        return ad.adListener;
    }

    public static IAdListener getRewardAdListener(QiyiRewardVideoAd ad) {
        return ad.adListener;
    }

    public static IAdListener getCloseCheckAdListener(QiyiRewardVideoAd ad) {
        return ad.adListener;
    }

    public static IAdListener getVideoFinishCheckAdListener(QiyiRewardVideoAd ad) {
        return ad.adListener;
    }

    public static IAdListener getShowFailedAdListener(QiyiRewardVideoAd ad) {
        return ad.adListener;
    }

    public static IAdListener getShowFailedCheckAdListener(QiyiRewardVideoAd ad) {
        return ad.adListener;
    }

    /**
     * Every LogTag getter returns the same AD_LOG_TAG.
     */
    public static String getVideoCompleteLogTag(QiyiRewardVideoAd ad) {
        return ad.AD_LOG_TAG;
    }

    public static IAdListener getShowedAdListener(QiyiRewardVideoAd ad) {
        return ad.adListener;
    }

    public static IAdListener getShowFailedInstanceAdListener(QiyiRewardVideoAd ad) {
        return ad.adListener;
    }

    public static String getCloseLogTag(QiyiRewardVideoAd ad) {
        return ad.AD_LOG_TAG;
    }

    public static String getClickLogTag(QiyiRewardVideoAd ad) {
        return ad.AD_LOG_TAG;
    }

    public static String getShowLogTag(QiyiRewardVideoAd ad) {
        return ad.AD_LOG_TAG;
    }

    public static IAdListener getRewardFinishAdListener(QiyiRewardVideoAd ad) {
        return ad.adListener;
    }

    public static String getErrorLogTag(QiyiRewardVideoAd ad) {
        return ad.AD_LOG_TAG;
    }

    public static IAdListener getShowFailedFallbackAdListener(QiyiRewardVideoAd ad) {
        return ad.adListener;
    }

    public static IAdListener getCloseAdListener(QiyiRewardVideoAd ad) {
        return ad.adListener;
    }

    public static IAdListener getVideoFinishAdListener(QiyiRewardVideoAd ad) {
        return ad.adListener;
    }

    public static IAdListener getShowAdListener(QiyiRewardVideoAd ad) {
        return ad.adListener;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public void loadAfterInit() {
        // The slot uses positionId as its code id, orientation 1, and sound left on.
        QyAdSlot adSlot = QyAdSlot.newQyAwardAdSlot().codeId(positionId).rewardVideoAdOrientation(1).isMute(false).build();
        // With no ad client the request is skipped, so neither load callback fires and nothing is
        // reported.
        if(QySdk.getAdClient() != null) {
            QySdk.getAdClient().createAdNative(context).loadRewardVideoAd(adSlot, this);
        }
    }

    @Override
    public void onRewardVideoAdLoad(IQyRewardVideoAd iQyRewardVideoAd) {
        // A null ad is handled like an SDK error with code -1.
        if(iQyRewardVideoAd == null) {
            onError(-1);
        } else {
            LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt(""));
            this.rewardVideoAd = iQyRewardVideoAd;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt("") + errorCode);
        // SDK errors and the null-ad case both end in handleError with the error code and a null
        // second argument.
        handleError(errorCode, null);
    }

    @Override
    public void destroy() {
        // The SDK ad is destroyed and dropped before the parent's destroy; a second call skips
        // this step.
        if(this.rewardVideoAd != null) {
            this.rewardVideoAd.destroy();
            this.rewardVideoAd = null;
        }
        super.destroy();
    }

    @Override
    public void doShow(Activity activity) {
        // Without a loaded ad the call returns with no failure reported.
        if(rewardVideoAd == null) {
            return;
        }

        // The listener is attached before the activity check, so each doShow call replaces the
        // previous listener with a fresh one whose reward flag starts false.
        rewardVideoAd.setRewardVideoAdInteractionListener(new AdInteractionListener(this));
        if(activity == null) {
            // A null activity counts as a show failure: an IAdListener2 gets an ErrorInfo with
            // code -1, a plain listener gets onAdShowFailed, and a null listener gets nothing.
            if (adListener instanceof IAdListener2) {
                ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(-1, StepCipher.encrypt("")));
            } else if (adListener != null) {
                adListener.onAdShowFailed();
            }
        } else {
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }
}
