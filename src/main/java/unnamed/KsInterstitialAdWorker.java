/*
 * Loads one interstitial ad through the Ks ad SDK and shows it later on an Activity. loadAfterInit
 * asks the SDK's load manager for ads. On an error or an empty list it calls loadNext and records
 * a failure. Otherwise it keeps the first ad in interstitialAd, forwards that ad's interaction
 * events to adListener, records its eCPM and reports onAdLoaded. doShow and
 * getAdvertisersInformation both depend on that stored ad: the first passes the price back as the
 * bid and displays the ad, the second reads advertiser data from it by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * <p>快手联盟插屏广告Worker</p>
 */
public class KsInterstitialAdWorker extends KsBaseAdWorker {

    /**
     * Set only by a successful load. Until then doShow returns without doing anything, and
     * getAdvertisersInformation fails when it dereferences this field.
     */
    private KsInterstitialAd interstitialAd;

    public KsInterstitialAdWorker(Context context, AdSource adPositionConfigInfo, PositionConfigBean.PositionConfigItem
            positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String requestId) {
        super(context, adPositionConfigInfo, positionConfigItem, adListener, adWorkerParams, requestId);
    }

    @Override
    protected void loadAfterInit() {
        // createKsScene is inherited and builds the request. The listener below runs once the SDK
        // answers.
        KsAdSDK.getLoadManager().loadInterstitialAd(createKsScene(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StepCipher.encrypt("") + code + StepCipher.encrypt("") + msg);

                // On failure the worker hands off to loadNext first and only then records the
                // failure, with the code and message joined into one string.
                loadNext();
                loadFailStat(code + StepCipher.encrypt("") + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {
                LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt("") + adNumber);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt("") + adList);
                // A null or empty list is handled like an error so the chain moves on. From a
                // non-empty list only the first ad is kept and any others are dropped.
                if (adList == null || adList.size() == 0) {
                    loadNext();

                    loadFailStat(StepCipher.encrypt(""));
                    return;
                }


                interstitialAd = adList.get(0);
                // Only click, show, close and skip are forwarded to adListener, each after a null
                // check. Page dismiss and the video play events are only logged.
                interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));

                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));

                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));

                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt("") + code + StepCipher.encrypt("") + extra);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));

                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));

                    }

                    @Override
                    public void onSkippedAd() {
                        LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));

                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                });

                // getECPM is divided by 100 to set the source price, and doShow multiplies by 100
                // again. For example 1500 becomes 15.0 here and is bid back as 1500. A zero or
                // negative eCPM leaves the price unset.
                if (interstitialAd.getECPM() > 0) {
                    setCurADSourceEcpmPrice(interstitialAd.getECPM() / 100.0);
                }

                // Loaded is reported only after the interaction listener and the price are in
                // place, so a show started from onAdLoaded finds both.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Calling this before a successful load, or without an Activity, silently does nothing.
        if (interstitialAd == null || activity == null) {
            return;
        }

        // curADSourceEcpmPrice is a boxed value and may be null. The int cast truncates toward
        // zero after scaling back up by 100.
        if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0) {
            interstitialAd.setBidEcpm((int) (curADSourceEcpmPrice * 100));
        }
        // A default play config is built for each show.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();
        interstitialAd.showInterstitialAd(activity, videoPlayConfig);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // The field name comes from an encrypted constant and is looked up on the ad's runtime
        // class. A missing field throws, and the throws clause passes that exception on to the
        // caller.
        Field adTemplateField = interstitialAd.getClass().getDeclaredField(StepCipher.encrypt(""));
        adTemplateField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) adTemplateField.get(interstitialAd);
        // Returns the first entry of the template's ad info list, or null when the template is
        // absent or the list is empty.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }
        return null;
    }
}
