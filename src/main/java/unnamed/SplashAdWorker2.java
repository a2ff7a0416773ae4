package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 优量汇开屏广告加载
 */
public class SplashAdWorker2 extends BiddingAdLoader {
    private SplashAD splashAd;
    private boolean adLoaded;

    public SplashAdWorker2(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionItem, IAdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adSource, positionItem, adListener, adParams, sceneAdId);
    }

    private void showAd(Activity activity) {
        boolean containerValid = params != null && params.getBannerContainer() != null;//判断container是否有效
        boolean activityValid = activity != null && !activity.isFinishing();//activity是否有效
        boolean canShow = containerValid && params.getBannerContainer().isAttachedToWindow() && activityValid;
        LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt("") + canShow);
        if (canShow) {//开屏展示前判断条件，如果不满足，不进行展示
            splashAd.showAd(params.getBannerContainer());
        } else {
            LogUtils.loge(null, StepCipher.encrypt(""));
            loadSucceed = false;
            loadNext();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        showAd(activity);
    }

    private boolean videoFinishNotified;

    @Override
    protected void notifyBidComplete() {
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADClicked() {
                LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADDismissed() {
                LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
            }

            @Override
            public void onADLoaded(long l) {
                updateEcpm(splashAd.getECPM(), splashAd.getECPMLevel());
                adLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt(""));
                if (biddingWon) {
                    if (splashAd != null) {
                        LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt("") + getSource().getSourceType() + StepCipher.encrypt("") + positionId + StepCipher.encrypt("")+winEcpm);
                        splashAd.sendWinNotification(winEcpm);
                        reportLoss(winEcpm);
                    }
                }
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADTick(long l) {
                // 仅在剩余时间不超过900毫秒时回调一次onVideoFinish
                if (l <= 900) {
                    if (adListener != null && !videoFinishNotified) {
                        LogUtils.logi(AD_LOG_TAG, StepCipher.encrypt("") + l);
                        adListener.onVideoFinish();
                        videoFinishNotified = true;
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                int errorCode = 500;
                String errorMsg = "";
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    errorMsg = adError.getErrorMsg();
                }
                LogUtils.loge(AD_LOG_TAG, StepCipher.encrypt("") + errorCode + StepCipher.encrypt("") + errorMsg);
                loadSucceed = false;
                if (adLoaded) {//广告加载成功后，也会走这里
                    if (adListener != null) {//通知展示失败
                        adListener.onAdShowFailed();
                    }
                    showFailStat(errorCode + StepCipher.encrypt("") + errorMsg);
                } else {
                    reportWin("", 0, 3);
                    loadFailStat(errorCode + StepCipher.encrypt("") + errorMsg);
                    loadNext();
                }
            }
        };
        if (TextUtils.isEmpty(bidToken)) {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000);
        } else {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000, null, null, bidToken);
        }
        splashAd.fetchAdOnly();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Field field1 = splashAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StepCipher.encrypt(""));
        field1.setAccessible(true);
        Object object1 = field1.get(splashAd);

        Field field2 = object1.getClass().getDeclaredField(StepCipher.encrypt(""));
        field2.setAccessible(true);
        Object object2 = field2.get(object1);

        Field field3 = object2.getClass().getDeclaredField(StepCipher.encrypt(""));
        field3.setAccessible(true);
        Object object3 = field3.get(object2);

        Field field4 = object3.getClass().getDeclaredField(StepCipher.encrypt(""));
        field4.setAccessible(true);
        Object object4 = field4.get(object3);

        Method method = object4.getClass().getSuperclass().getDeclaredMethod(StepCipher.encrypt(""));
        return (JSONObject) method.invoke(object4);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected void onBidLost(String lossReason, int winEcpm) {
        if (splashAd != null) {
            LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt("") + getSource().getSourceType() + StepCipher.encrypt("") + positionId + StepCipher.encrypt("") + lossReason + StepCipher.encrypt("") + winEcpm);
            splashAd.sendLossNotification(winEcpm, 1, lossReason);
        }
    }
}
