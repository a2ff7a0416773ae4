/*
 * Loads a full-screen interstitial through the UnifiedInterstitialAD library once bidding has
 * finished, forwards its lifecycle callbacks to the shared IAdListener, and reports bid results
 * back to the library. notifyBidComplete builds the ad with its listener and starts the load.
 * doShow can only display something after that has assigned interstitialAd, and destroy releases
 * it. That ad object is the state the methods share: the listener callbacks, onBidLost and
 * getAdvertisersInformation all read it. getAdvertisersInformation reaches the library's private
 * fields by reflection to fetch an ext-params JSONObject.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.xmbranch.app.StepCipher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class GdtInterstitialAdWorker extends BiddingAdLoader {

    public GdtInterstitialAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                               IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Created in notifyBidComplete and null until then, so doShow, destroy and onBidLost check it
     * before use; getAdvertisersInformation needs a load to have created it first.
     */
    private UnifiedInterstitialAD interstitialAd;

    @Override
    public void destroy() {
        super.destroy();
        // Guarded because destroy can run before any load created the ad, for example after the
        // missing-activity path in notifyBidComplete.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd != null) {
            // Does nothing if no ad was created, so a show requested before a load silently has no
            // effect.
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    protected void notifyBidComplete() {
        // Building the ad needs an Activity, so without one this counts as a failed load: it logs,
        // calls loadNext(), records the failure stat, and shows a toast only when the SDK runs in
        // debug mode.
        if (activity == null) {
            String unNullActivity = StepCipher.encrypt("");
            LogUtils.logi(AD_LOG_TAG, unNullActivity);
            loadNext();
            loadFailStat(unNullActivity);
            if (SceneAdSdk.getParams().isDebug()) {
                Toast.makeText(context, StepCipher.encrypt("")+ sceneAdId + " " + unNullActivity, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Defined before the ad is built because the constructor below takes it; its callbacks
        // read the interstitialAd field assigned there.
        final UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(null, StepCipher.encrypt(""));
                // The price is read from the received ad and passed to updateEcpm before
                // onAdLoaded fires, so listeners reacting to the load come after the ECPM update.
                updateEcpm(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // Attached only after a successful receive; of these media callbacks only
                // onVideoComplete reaches adListener, as onVideoFinish, and the rest just log.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, StepCipher.encrypt(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, StepCipher.encrypt(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        LogUtils.logi(null, StepCipher.encrypt("") + l);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, StepCipher.encrypt(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, StepCipher.encrypt(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, StepCipher.encrypt(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        // The error message and code are appended only when adError is non-null;
                        // otherwise the log gets an empty suffix.
                        LogUtils.logi(null, StepCipher.encrypt("") + (adError != null ? StepCipher.encrypt("") + adError.getErrorMsg() + StepCipher.encrypt("") + adError.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, StepCipher.encrypt(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, StepCipher.encrypt(""));
                    }
                });
            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, StepCipher.encrypt(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                reportWin("", 0, 3);
                LogUtils.logi(null, StepCipher.encrypt("") + adError.getErrorMsg());
                // A no-fill is handled like the missing-activity case: loadNext() runs, then a
                // failure stat combining the error code and message is recorded.
                loadNext();
                loadFailStat(adError.getErrorCode() + StepCipher.encrypt("") + adError.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(null, StepCipher.encrypt(""));

                // The win notice is sent at exposure time, and only when this loader won the bid
                // and the ad exists, passing the winning price winEcpm to the library.
                if (biddingWon && interstitialAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt("") + getSource().getSourceType() + StepCipher.encrypt("") + positionId + StepCipher.encrypt("") + winEcpm);
                    interstitialAd.sendWinNotification(winEcpm);
                    reportLoss(winEcpm);
                }
                // Fires on every exposure, whether or not bidding was won.
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null, StepCipher.encrypt(""));

                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, StepCipher.encrypt(""));
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StepCipher.encrypt(""));

                // onRewardFinish is reported before onAdClosed, so listeners see the reward step
                // end before the close.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };

        // TextUtils.isEmpty covers both null and "", so either builds a plain ad; a non-empty
        // token goes through the five-argument constructor with a null fourth argument, tying the
        // load to that bid.
        if (TextUtils.isEmpty(bidToken)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, unifiedInterstitialADListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, unifiedInterstitialADListener, null, bidToken);
        }
        // Results come back only through the listener callbacks above, never as a return value.
        interstitialAd.loadFullScreenAD();
    }

    @Override
    protected void onBidLost(String winEcpmSource, int winEcpm) {
        if (interstitialAd != null) {
            LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt("") + getSource().getSourceType() + StepCipher.encrypt("") + positionId + StepCipher.encrypt("") + winEcpmSource + StepCipher.encrypt("") + winEcpm);
            // Passes the winning price, a fixed reason code of 1 and the winning source; skipped
            // when no ad was created, since there is nothing to notify.
            interstitialAd.sendLossNotification(winEcpm, 1, winEcpmSource);
        }
    }

    /**
     * 广告商情报
     * Reads the ad data's ext params through the SDK's private fields via reflection.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Walks a fixed chain of private fields, starting two superclasses up from the ad's class.
        // Any lookup throws NoSuchFieldException if the library's class layout differs, and the
        // declared Throwable lets that reach the caller.
        Field localModelHolder_field = interstitialAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StepCipher.encrypt(""));
        localModelHolder_field.setAccessible(true);
        Object localModelHolder = localModelHolder_field.get(interstitialAd);

        Field localModel_field = localModelHolder.getClass().getDeclaredField(StepCipher.encrypt(""));
        localModel_field.setAccessible(true);
        Object localModel = localModel_field.get(localModelHolder);
        Field modeFlag_field = localModel.getClass().getDeclaredField(StepCipher.encrypt(""));
        modeFlag_field.setAccessible(true);

        Field localAdParams_field;
        Object localAdParams;
        Object adData;
        // A boolean flag on the model selects which field holds the ad params
        if ((Boolean) modeFlag_field.get(localModel)) {
            // Both branches do the same two-step lookup, params object then ad data, and differ
            // only in the field names they read.
            localAdParams_field = localModel.getClass().getDeclaredField(StepCipher.encrypt(""));
            localAdParams_field.setAccessible(true);
            localAdParams = localAdParams_field.get(localModel);
            Field adData_field = localAdParams.getClass().getDeclaredField(StepCipher.encrypt(""));
            adData_field.setAccessible(true);
            adData = adData_field.get(localAdParams);
        } else {
            localAdParams_field = localModel.getClass().getDeclaredField(StepCipher.encrypt(""));
            localAdParams_field.setAccessible(true);
            localAdParams = localAdParams_field.get(localModel);
            Field adData_field = localAdParams.getClass().getDeclaredField(StepCipher.encrypt(""));
            adData_field.setAccessible(true);
            adData = adData_field.get(localAdParams);
        }
        // No ad data means nothing to report, so null is returned rather than an empty JSONObject.
        if (adData == null) {
            return null;
        }

        // getDeclaredMethod does not search inherited methods, so when the class name matches, the
        // getter is taken from the data's own class, and otherwise from its direct superclass.
        if (adData.getClass().getName().contains(StepCipher.encrypt(""))) {
            Method getExtParams_method = adData.getClass().getDeclaredMethod(StepCipher.encrypt(""));
            return (JSONObject) getExtParams_method.invoke(adData);
        }
        Method getExtParams_method = adData.getClass().getSuperclass().getDeclaredMethod(StepCipher.encrypt(""));
        return (JSONObject) getExtParams_method.invoke(adData);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Always true; the price comes from getECPM when the ad is received.
        return true;
    }

    @Override
    protected boolean isVideo() {
        // Always true, in line with the ad being loaded through loadFullScreenAD and able to play
        // video.
        return true;
    }
}
