/*
 * Loads and shows one native express ad through the TTAdNative SDK as an ad-source worker.
 * loadAfterInit sizes the ad to the banner container, requests a single ad, keeps the first
 * result, wires click, show and render listeners and calls render. Only a successful render
 * reports onAdLoaded, while errors, an empty result or a failed render move on through loadNext.
 * doShow then attaches the rendered view to the banner container, and destroy releases the ad. The
 * expressAd field is shared by all these steps and is null before a load and after destroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.xmbranch.app.StringDecryptor;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class TtNativeExpressAd extends BaseAdSourceWorker {

    private TTNativeExpressAd expressAd;

    public TtNativeExpressAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String positionId) {
        super(context, adSource, positionConfigItem, listener, adWorkerParams, positionId);
    }


    @Override
    public void destroy() {
        super.destroy();
        // Clearing the field after destroy keeps later calls here from destroying the same ad
        // twice.
        if (null != expressAd) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (activity == null) {
            LogUtils.loge(AD_LOG_TAG, StringDecryptor.decrypt(""));
            return;
        }

        // doShow relies on an earlier successful load, because expressAd is used here without a
        // null check.
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                // When the user picks a dislike option, the ad view is detached from its parent
                // before the listener learns the ad closed.
                if (expressAd != null) {
                    ViewUtils.removeParent(expressAd.getExpressAdView());
                }
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // The view is added only when it has no parent, since Android's addView rejects a child
        // that already has one; this also keeps repeated doShow calls from adding it twice.
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null) {
            if (params != null && params.getBannerContainer() != null) {
                //手动添加view
                params.getBannerContainer().addView(expressAd.getExpressAdView());
            }
        }
    }

    @Override
    protected void loadAfterInit() {
        // Default width in dp, kept when there is no banner container or its inner width is zero
        // or less, as it is before the container has been laid out.
        int adWidth = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup frameLayout = params.getBannerContainer();
            //获取父控件width
            int containerWidth = frameLayout.getWidth() - frameLayout.getPaddingLeft() - frameLayout.getPaddingRight();
            if (containerWidth > 0) {
                //单位dp
                adWidth = PxUtils.px2dip(containerWidth);
            }
        }

        // Asks for exactly one ad, matching the use of only the first list entry below.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        getTTAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                loadFailStat(code + StringDecryptor.decrypt("") + message);
                LogUtils.loge(AD_LOG_TAG, StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("") + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result goes straight to the next source without recording a
                // failure statistic.
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                    return;
                }
                LogUtils.logi(AD_LOG_TAG, StringDecryptor.decrypt(""));
                expressAd = ads.get(0);
                handleMediaExtraInfo(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new AdDownloadListener(TtNativeExpressAd.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        loadFailStat(code + StringDecryptor.decrypt("") + msg);
                        LogUtils.loge(AD_LOG_TAG, StringDecryptor.decrypt("") + msg);
                        loadNext();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        LogUtils.logi(AD_LOG_TAG, StringDecryptor.decrypt(""));
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
                // render is called only after the interaction listener is set, because that
                // listener's render callbacks are what report success or failure.
                expressAd.render();
            }
        });
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reads a declared field of the ad object by reflection and invokes a declared no-argument
        // method on its value; a null expressAd, a missing member or a wrong return type throws,
        // and the throws clause passes that to the caller.
        Field declaredField = expressAd.getClass().getDeclaredField(StringDecryptor.decrypt(""));
        declaredField.setAccessible(true);
        Object fieldValue = declaredField.get(expressAd);
        Method method = fieldValue.getClass().getDeclaredMethod(StringDecryptor.decrypt(""));
        return (JSONObject) method.invoke(fieldValue);
    }
}
