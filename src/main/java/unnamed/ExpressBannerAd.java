/*
 * Loads one native express ad from the com.qq.e SDK inside a bidding flow, shows it in a banner
 * container and reports bidding results to the SDK. notifyBidComplete builds an SDK listener and
 * requests a single ad, passing a bid token when one is set. On load the first view is kept, its
 * ECPM is recorded and the ad listener is told. doShow renders that view into the banner container
 * from params and registers destroyAd with the container watcher. On exposure a win notice is sent
 * if the bid was won, and onBidLost sends a loss notice. getAdvertisersInformation reads
 * advertiser data out of the ad view through reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.ad.controller.AdContainerWatcher;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 腾讯信息流
 *
 */
public class ExpressBannerAd extends BiddingAdLoader {

    /**
     * Set only by onADLoaded; doShow, destroyAd, onBidLost and getAdvertisersInformation each
     * depend on it.
     */
    private NativeExpressADView adView;

    public ExpressBannerAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String ecpm) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, ecpm);
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Walks a chain of private fields. It starts from a field of the view, then reads a field
        // on the grandparent class of that object, then a field of the result, and finally invokes
        // a no-argument method that returns the JSON. A missing field or method throws, and the
        // method's throws clause passes that on.
        Field objectField = adView.getClass().getDeclaredField(StepCipher
                .encrypt(""));
        objectField.setAccessible(true);
        //第一个Object
        Object field1 = objectField.get(adView);
        Class superclass = field1.getClass().getSuperclass().getSuperclass();
        // Returns null when the object has no class two levels up, so there is no data.
        if (superclass == null) {
            return null;
        }
        //第二个Object
        Field declaredField = superclass.getDeclaredField(StepCipher
                .encrypt(""));
        declaredField.setAccessible(true);
        Object field2 = declaredField.get(field1);
        //第三个Object
        Field declaredField1 = field2.getClass().getDeclaredField(StepCipher
                .encrypt(""));
        declaredField1.setAccessible(true);
        Object field3 = declaredField1.get(field2);
        Method method = field3.getClass().getDeclaredMethod(StepCipher
                .encrypt(""));
        return (JSONObject) method.invoke(field3);
    }

    private void destroyAd() {
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Returns without doing anything if no ad has loaded, if the view already has a parent (it was
     * shown before), or if there are no params or no container.
     */
    @Override
    protected void doShow(Activity activity) {
        if (adView == null || adView.getParent() != null) {
            return;
        }
        if (params == null) {
            return;
        }
        ViewGroup container = params.getBannerContainer();
        if (container == null) {
            return;
        }
        // The view is rendered before it is added to the container.
        adView.render();
        container.addView(adView);
        // Registers destroyAd with the watcher for this container, so the view can be destroyed
        // through it.
        AdContainerWatcher.watch(params.getBannerContainer(), this::destroyAd);
    }

    @Override
    protected void notifyBidComplete() {
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtils.logi(AD_LOG_TAG,
                        StepCipher.encrypt(""));
                // A null or empty result counts as a failed load and passes control to loadNext.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only the first view is used, matching the single ad requested by loadAD(1).
                adView = list.get(0);
                AdData boundData = adView.getBoundData();
                if (boundData != null) {
                    // Updates the ECPM from the bound data when the SDK provides it; without that
                    // data the existing value is kept.
                    updateEcpm(boundData.getECPM(), boundData.getECPMLevel());
                }
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG,
                        StepCipher.encrypt(""));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG,
                        StepCipher.encrypt(""));
                // When the bid was won, sends the SDK win notice at winEcpm and passes the same
                // price to reportLoss, before the ad listener hears of the show.
                if (biddingWon && adView != null) {
                    LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt("") + getSource().getSourceType() + StepCipher.encrypt("") + positionId + StepCipher.encrypt("") + winEcpm);
                    adView.sendWinNotification(winEcpm);
                    reportLoss(winEcpm);
                }
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG,
                        StepCipher.encrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG,
                        StepCipher.encrypt(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG,
                        StepCipher.encrypt(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG,
                        StepCipher.encrypt(""));
                // Reports with an empty string, 0 and 3, moves to the next loader, and then
                // records the SDK error code and message as a load failure.
                reportWin("", 0, 3);
                loadNext();
                loadFailStat(adError.getErrorCode() + StepCipher.encrypt("") + adError.getErrorMsg());
            }
        };

        // Uses the activity when there is one, and otherwise the application context.
        ContextWrapper context = this.activity != null ? this.activity : application;
        NativeExpressAD nativeExpressAD;
        // An empty or null bid token selects the constructor without a token; otherwise the token
        // is passed on to the SDK.
        if (TextUtils.isEmpty(bidToken)) {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), positionId, listener);
        } else {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), positionId, listener, bidToken);
        }
        // Video creatives play muted, with auto-play policy 0.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build();
        nativeExpressAD.setVideoOption(videoOption);
        nativeExpressAD.loadAD(1);
    }

    @Override
    protected void onBidLost(String s, int i) {
        // Does nothing if no ad view was loaded. Otherwise it forwards i and s to the SDK's loss
        // notification with a fixed 1 as the middle argument.
        if (adView != null) {
            LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt("") + getSource().getSourceType() + StepCipher.encrypt("") + positionId + StepCipher.encrypt("") + s + StepCipher.encrypt("") + i);
            adView.sendLossNotification(i, 1, s);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
