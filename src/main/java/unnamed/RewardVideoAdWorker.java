/*
 * Loads and shows a rewarded video through the WindRewardedVideoAd shared instance, translating
 * its callbacks into the ad core's IAdListener events. loadAfterInit builds a listener and a
 * WindRewardAdRequest, then starts the load, and falls through to the next ad source on failure.
 * doShow later reuses that same request and listener once the placement is ready. Because
 * rewardVideoAd, rewardAdRequest and rewardListener are set only while loading, calling doShow
 * before loadAfterInit does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.xmbranch.app.StepCipher;

import java.util.Map;

/**
 * 说明 激励视频
 */
public class RewardVideoAdWorker extends BaseAdWorker {

    /**
     * Set only in loadAfterInit, from sharedInstance; doShow treats null as not loaded.
     */
    private WindRewardedVideoAd rewardVideoAd;
    /**
     * Carries the placement id used both for the readiness check and for show.
     */
    private WindRewardAdRequest rewardAdRequest;

    public RewardVideoAdWorker(Context context,
                               AdSource adPositionItem,
                               PositionConfigBean.PositionConfigItem positionConfigItem,
                               IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adPositionItem, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * doShow sets this listener on the ad again before showing, so playback callbacks reach this
     * worker.
     */
    private WindRewardedVideoAdListener rewardListener;

    @Override
    public void destroy() {
        super.destroy();
        // Drops the anonymous listener, which holds a reference to this worker.
        rewardListener = null;
    }

    @Override
    protected void doShow(Activity activity) {
        try {
            // When the placement is not ready, the method returns without notifying adListener.
            if (rewardVideoAd != null && rewardVideoAd.isReady(rewardAdRequest.getPlacementId())) {
                rewardVideoAd.setWindRewardedVideoAdListener(rewardListener);
                rewardVideoAd.show(activity, rewardAdRequest);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadAfterInit() {
        // A null activity counts as a load failure: the reason is logged, the next source is tried
        // and a failure stat is recorded. The toast appears only when the SDK params report debug.
        if (activity==null) {
            String error = StepCipher.encrypt("");
            LogUtils.logi(AD_LOG_TAG, error);
            loadNext();
            loadFailStat(error);
            if (SceneAdSdk.getParams().isDebug()) {
                Toast.makeText(context, StepCipher.encrypt("") + sceneAdId + " " + error, Toast.LENGTH_SHORT).show();
            }
        } else {
            // A new listener is created for each load and reports to the adListener field of the
            // base class.
            rewardListener = new WindRewardedVideoAdListener() {
                @Override
                public void onVideoAdLoadSuccess(String placeIdId) {
                    LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
                    // adListener may be null, so each forwarded event is guarded.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
                @Override
                public void onVideoAdPreLoadSuccess(String placeIdId) {
                    // Preload results are only logged; onAdLoaded comes from onVideoAdLoadSuccess
                    // alone.
                    LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
                }
                @Override
                public void onVideoAdPreLoadFail(String placeIdId) {
                    LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
                }
                @Override
                public void onVideoAdLoadError(WindAdError error, String placeIdId) {
                    // desc keeps a fixed text when error is null; otherwise it joins the error
                    // code with the error's string form.
                    String desc = StepCipher.encrypt("");
                    if (error!=null){
                        desc = error.getErrorCode()+StepCipher.encrypt("")+error.toString();
                    }
                    LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt("")+desc);
                    // A load error moves on through loadNext instead of notifying adListener, and
                    // the failure stat records the same desc.
                    loadNext();
                    loadFailStat(desc);
                }
                @Override
                public void onVideoAdPlayStart(String placeIdId) {
                    LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                }
                @Override
                public void onVideoAdPlayError(WindAdError error, String placeIdId) {
                    String desc = StepCipher.encrypt("");
                    if (error!=null){
                        desc = error.getErrorCode()+StepCipher.encrypt("")+error.toString();
                    }
                    LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt("")+desc);
                    // A play error records a show failure and reports onAdShowFailed but does not
                    // call loadNext.
                    showFailStat(desc);
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                }
                @Override
                public void onVideoAdPlayEnd(String placeIdId) {
                    LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }
                @Override
                public void onVideoAdClosed(WindRewardInfo info, String placeIdId) {
                    // onRewardFinish is sent only when the SDK reports the video as complete, and
                    // it comes before onAdClosed.
                    if (info.isComplete()){
                        LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
                    }else {
                        LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
                    }
                    if (adListener != null) {
                        if (info.isComplete()) {
                            adListener.onRewardFinish();
                        }
                        adListener.onAdClosed();
                    }
                }
                @Override
                public void onVideoAdClicked(String placeIdId) {
                    LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }
            };
            // The listener is set before loadAd so that load callbacks reach this worker.
            rewardVideoAd = WindRewardedVideoAd.sharedInstance();
            rewardVideoAd.setWindRewardedVideoAdListener(rewardListener);
            // The JSON from makeRewardCallbackExtraData is parsed into a Map and sent in the
            // request together with the user id from makeRewardCallbackUserid.
            Map<String, String> map = JSON.parseObject(makeRewardCallbackExtraData(), Map.class);
            rewardAdRequest = new WindRewardAdRequest(positionId, makeRewardCallbackUserid(),map);
            // loadAd takes the activity, which was checked for null above.
            rewardVideoAd.loadAd(activity, rewardAdRequest);
        }
    }

    @Override
    protected boolean isVideo() {
        // Tells the base class that this worker's ads are videos.
        return true;
    }
}
