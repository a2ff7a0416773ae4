/*
 * Wraps the SDK's banner ad in the AbstractAdWorker lifecycle. loadAfterInit requests a banner for
 * positionId with this adapter as the load listener. onBannerAdLoad keeps the banner and its view
 * and reports the load, while failures go through onError to notifyLoadFailed. doShow, which needs
 * a prior successful load, registers interaction callbacks and adds the view to the container from
 * params. Those callbacks forward to adListener through MainThreadDispatcher, and destroy releases
 * the SDK banner before the base cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyBanner;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyBannerStyle;
import com.mcto.sspsdk.QyClient;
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

/**
 * 爱奇艺banner广告适配器
 */
public final class QiyiBannerAdapter extends AbstractAdWorker implements IQYNative.BannerAdListener {

    /**
     * Set by onBannerAdLoad and cleared by destroy; bannerView holds the view taken from it at
     * load time.
     */
    private IQyBanner banner;

    private View bannerView;


    public QiyiBannerAdapter(Context context, AdSource adInfo,
                             PositionConfigBean.PositionConfigItem positionConfigItem,
                             IAdListener adListener, AdWorkerParams params, String positionId) {
        super(context, adInfo, positionConfigItem, adListener, params, positionId);
    }

    @Override
    public void destroy() {
        if (banner != null) {
            // Releases the SDK banner and drops the reference, so isVideo reports false
            // afterwards.
            banner.destroy();
            banner = null;
        }
        super.destroy();
    }


    @Override
    public void doShow(final Activity activity) {
        // Skips showing when nothing was loaded, when the view already has a parent, or when no
        // container was supplied; in those cases no listener is registered and nothing is
        // reported.
        if (bannerView != null && bannerView.getParent() == null && params != null && params.getBannerContainer() != null) {
            // Every callback logs, and the ones that notify adListener post the call through
            // MainThreadDispatcher instead of calling it directly.
            banner.setBannerInteractionListener(new IQyBanner.IAdInteractionListener() {
                @Override
                public void onAdStart() {
                    LogUtils.logd(AD_LOG_TAG, StepCipher.decode(""));
                }

                @Override
                public void onRenderSuccess() {
                    LogUtils.logd(AD_LOG_TAG, StepCipher.decode(""));
                }

                @Override
                public void onAdStop() {
                    LogUtils.logd(AD_LOG_TAG, StepCipher.decode(""));
                }

                @Override
                public void onAdComplete() {
                    // Completion is reported to adListener as a close; no separate completed event
                    // reaches it.
                    LogUtils.logd(AD_LOG_TAG, StepCipher.decode(""));
                    MainThreadDispatcher.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }
                    });
                }

                @Override
                public void onAdPlayError() {
                    LogUtils.logd(AD_LOG_TAG, StepCipher.decode(""));
                    MainThreadDispatcher.post(new Runnable() {
                        @Override
                        public void run() {
                            // Listeners implementing IAdListener2 receive an ErrorInfo with code
                            // -1 and the message getErrorMessage builds for it; other listeners
                            // get the plain failure call.
                            if (adListener instanceof IAdListener2) {
                                ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(-1, getErrorMessage(-1, null)));
                            } else if (adListener instanceof IAdListener) {
                                adListener.onAdShowFailed();
                            }
                        }
                    });
                }

                @Override
                public void onAdShow() {
                    LogUtils.logd(AD_LOG_TAG, StepCipher.decode(""));
                    MainThreadDispatcher.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                        }
                    });
                }

                @Override
                public void onAdClick() {
                    LogUtils.logd(AD_LOG_TAG, StepCipher.decode(""));
                    MainThreadDispatcher.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }
                    });
                }

                @Override
                public void onAdClose() {
                    LogUtils.logd(AD_LOG_TAG, StepCipher.decode(""));
                    MainThreadDispatcher.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }

                            // Rechecks params and the view's parent inside the posted task,
                            // because either may have changed between posting and running; the
                            // view is removed only while it is still attached.
                            ViewGroup bannerContainer = params == null ? null : params.getBannerContainer();
                            if (bannerContainer != null && bannerView != null && bannerView.getParent() != null) {
                                bannerContainer.removeView(bannerView);
                            }
                        }
                    });
                }
            });

            params.getBannerContainer().addView(bannerView);
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.BANNER;
    }

    @Override
    public boolean isVideo() {
        // Compares the SDK's render type case-insensitively with a fixed value; returns false
        // before load and after destroy.
        return banner != null && StepCipher.decode("").equalsIgnoreCase(banner.getRenderType());
    }

    @Override
    public void loadAfterInit() {

        String adId = positionId;

        // Requests the full banner style with negative feedback enabled, using positionId as the
        // slot code.
        QyAdSlot qyAdSlot = QyAdSlot.newQyBannerAdSlot()
                .codeId(adId)
                .bannerStyle(QyBannerStyle.QYBANNER_FULL)
                .supportNegativeFeedback(true)
                .build();

        QyClient adClient = QySdk.getAdClient();
        // When the SDK client is unavailable no request is made, and neither onBannerAdLoad nor
        // onError fires, so the worker gets no load result.
        if (adClient != null) {
            adClient.createAdNative(context).loadBannerAd(qyAdSlot, this);
        }
    }

    @Override
    public void onBannerAdLoad(IQyBanner banner) {

        // A banner without a view cannot be shown, so it is treated as a failed load with code -1.
        if (banner == null || banner.getBannerView() == null) {
            onError(-1);
            return;
        }

        LogUtils.logd(AD_LOG_TAG, StepCipher.decode(""));

        this.banner = banner;
        bannerView = banner.getBannerView();

        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    @Override
    public void onError(int code) {
        LogUtils.logd(AD_LOG_TAG, StepCipher.decode("") + code);
        // Passes a null message, so the base class receives only the code.
        notifyLoadFailed(code, null);
    }

}
