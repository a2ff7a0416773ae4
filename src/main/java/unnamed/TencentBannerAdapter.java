/*
 * Loads and shows a banner through the SDK's UnifiedBannerView inside the BiddingAdLoader flow.
 * notifyBidComplete creates the view, using the bid token when one exists, and starts the load.
 * The listener it builds records eCPM on receive, settles the bid result on exposure and falls
 * back to the next loader on no-fill. doShow attaches the loaded view to the container from
 * params, and detaching it later triggers destroy. getAdvertisersInformation reads advertiser
 * details from the view's private internals by reflection, and onBidLost sends the loss notice.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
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

public class TencentBannerAdapter extends BiddingAdLoader {

    private UnifiedBannerView bannerView;

    public TencentBannerAdapter(Context context, AdSource adInfo, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener,
                                AdWorkerParams params, String positionId) {
        super(context, adInfo, positionConfigItem, adListener, params, positionId);
    }

    /**
     * 是否上报过广告无量状态
     */
    private boolean noAdReported;

    @Override
    public void destroy() {
        super.destroy();

        LogUtils.logi(null, StepCipher.decode(""));

        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Shows at most once per view: a view that already has a parent, or a missing view, params
        // or container, ends the call with no callback.
        if (bannerView == null || params == null || params.getBannerContainer() == null || bannerView.getParent() != null) {
            return;
        }

        params.getBannerContainer().addView(bannerView);

        // Ties the ad's lifetime to its container: once the view leaves the window, the listener
        // unregisters itself and destroy releases the ad.
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                bannerView.removeOnAttachStateChangeListener(this);
                //回收广告
                destroy();
            }
        });
    }

    @Override
    protected void notifyBidComplete() {
        // The view needs an Activity. Without one, the load is abandoned, the next loader is
        // started and the failure is recorded, with a toast only when the SDK params report debug.
        if (activity == null) {
            String error = StepCipher.decode("");
            LogUtils.logi(AD_LOG_TAG, error);
            loadNext();
            loadFailStat(error);

            if (SceneAdSdk.getParams().isDebug()) {
                Toast.makeText(context, StepCipher.decode("") + sceneAdId + " " + error, Toast.LENGTH_SHORT).show();
            }

            return;
        }

        UnifiedBannerADListener bannerListener = new UnifiedBannerADListener() {

            @Override
            public void onADReceive() {
                // Records the view's eCPM and level before onAdLoaded is called, so the price is
                // already stored when adListener reacts.
                updateEcpm(bannerView.getECPM(), bannerView.getECPMLevel());

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                // Only a won bid sends a win notification, using winEcpm as the price, and then
                // passes that same price to reportLoss; otherwise the exposure is just reported as
                // shown.
                if (biddingWon && bannerView != null) {
                    LogUtils.logd(AD_LOG_TAG, StepCipher.decode("") + getSource().getSourceType() + StepCipher.decode("") + positionId + StepCipher.decode("") + winEcpm);
                    bannerView.sendWinNotification(winEcpm);
                    reportLoss(winEcpm);
                }

                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtils.logi(AD_LOG_TAG, StepCipher.decode("") + error.getErrorCode());

                // The flag limits the fallback to the first onNoAD for this adapter: reportWin
                // with an empty string, 0 and 3, then loadNext, then a failure stat of code plus
                // message. Later calls only log.
                if (!noAdReported) {
                    reportWin("", 0, 3);

                    //加载下一个
                    loadNext();

                    String msg = error.getErrorCode() + StepCipher.decode("") + error.getErrorMsg();
                    loadFailStat(msg);

                    noAdReported = true;
                }
            }
        };

        // Without a bid token the plain constructor is used; with one, the five-argument form
        // passes the token along with a null fourth argument.
        if (TextUtils.isEmpty(bidToken)) {
            bannerView = new UnifiedBannerView(activity, positionId, bannerListener);
        } else {
            bannerView = new UnifiedBannerView(activity, positionId, bannerListener, null, bidToken);
        }

        // Sets the refresh value to 0 before loadAD starts the request; results arrive through
        // bannerListener.
        bannerView.setRefresh(0);
        bannerView.loadAD();
    }

    /**
     * 获取广告主信息
     * @return 广告主信息
     * @throws Throwable 错误信息
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {

        // Walks a fixed chain of private fields. Steps two and six read the field from the
        // holder's grandparent class, and a no-argument declared method on the last object returns
        // the JSON. Only a null fourth-level object yields null; a missing field or method, or a
        // null at any other step, throws to the caller. bannerView must already exist.
        Field declaredField = bannerView.getClass().getDeclaredField(StepCipher.decode(""));
        declaredField.setAccessible(true);

        Object level1 = declaredField.get(bannerView);
        Field level2Field = level1.getClass().getSuperclass().getSuperclass().getDeclaredField(StepCipher.decode(""));
        level2Field.setAccessible(true);

        Object level2 = level2Field.get(level1);
        Field level3Field = level2.getClass().getDeclaredField(StepCipher.decode(""));
        level3Field.setAccessible(true);

        Object level3 = level3Field.get(level2);
        Field level4Field = level3.getClass().getDeclaredField(StepCipher.decode(""));
        level4Field.setAccessible(true);

        Object level4 = level4Field.get(level3);
        if (level4 == null) {
            return null;
        }
        Field level5Field = level4.getClass().getDeclaredField(StepCipher.decode(""));
        level5Field.setAccessible(true);
        Object level5 = level5Field.get(level4);

        Field level6Field = level5.getClass().getSuperclass().getSuperclass().getDeclaredField(StepCipher.decode(""));
        level6Field.setAccessible(true);

        Object level6 = level6Field.get(level5);
        Field field = level6.getClass().getDeclaredField(StepCipher.decode(""));
        field.setAccessible(true);

        Object level7 = field.get(level6);
        Method method = level7.getClass().getDeclaredMethod(StepCipher.decode(""));
        return (JSONObject) method.invoke(level7);
    }

    @Override
    protected void onBidLost(String ecpm, int ecpmLevel) {
        // Does nothing if no view was created. The SDK call receives the level first, then 1, then
        // the price string.
        if (null != bannerView) {
            LogUtils.logd(AD_LOG_TAG, StepCipher.decode("") + getSource().getSourceType() + StepCipher.decode("") + positionId +
                    StepCipher.decode("") + ecpm + StepCipher.decode("") + ecpmLevel);
            bannerView.sendLossNotification(ecpmLevel, 1, ecpm);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
