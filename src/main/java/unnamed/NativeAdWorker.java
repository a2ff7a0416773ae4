package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.UnifiedNativeAd;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerWrapper;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdStyle29;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 广点通原生广告加载
 */
public class NativeAdWorker extends BiddingAdLoader {

    private NativeUnifiedADData nativeAd;

    public NativeAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionItem, IAdListener adListener, AdWorkerParams adParams, String sceneAdId) {
        super(context, adSource, positionItem, adListener, adParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {

        if (nativeAdData != null) {
            nativeAdData.setAdListener(new AdListenerWrapper(adListener, null) {
                @Override
                public void onAdShowed() {
                    if (biddingWon) {
                        if (nativeAd != null) {
                            LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt("") + getSource().getSourceType() + StepCipher.encrypt("") + positionId + StepCipher.encrypt("")+winEcpm);
                            nativeAd.sendWinNotification(winEcpm);
                            reportLoss(winEcpm);
                        }
                    }
                    super.onAdShowed();
                }
            });
        }
        renderNativeView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        if (render instanceof NativeAdStyle29) {
            fillAppInfo((NativeAdStyle29) render);
        }
        return super.wrapperRender(render);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Field field1 = nativeAd.getClass().getDeclaredField(StepCipher.encrypt(""));
        field1.setAccessible(true);
        Object object1 = field1.get(nativeAd);
        Field field2 = object1.getClass().getDeclaredField(StepCipher.encrypt(""));
        field2.setAccessible(true);
        Object object2 = field2.get(object1);
        Method method = object2.getClass().getSuperclass().getDeclaredMethod(StepCipher.encrypt(""));
        return (JSONObject) method.invoke(object2);
    }

    @Override
    protected void notifyBidComplete() {
        NativeADUnifiedListener nativeADUnifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list == null || list.isEmpty()) {
                    loadNext();
                } else {
                    nativeAd = list.get(0);
                    updateEcpm(nativeAd.getECPM(), nativeAd.getECPMLevel());
                    nativeAdData = new UnifiedNativeAd(nativeAd, sceneAdId, getSource().getSourceType(),
                            positionId, adListener);
                    loadSucceed = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                reportWin("", 0, 3);
                LogUtils.loge(AD_LOG_TAG, StepCipher.encrypt("") + adError.getErrorCode() + StepCipher.encrypt("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + StepCipher.encrypt("") + adError.getErrorMsg());
            }
        };
        NativeUnifiedAD nativeUnifiedAD;
        if (TextUtils.isEmpty(bidToken)) {
            nativeUnifiedAD = new NativeUnifiedAD(application, positionId, nativeADUnifiedListener);
        } else {
            nativeUnifiedAD = new NativeUnifiedAD(application, positionId, nativeADUnifiedListener, bidToken);
        }
        nativeUnifiedAD.loadData(1);
    }

    public void fillAppInfo(NativeAdStyle29 ownRender){
        if(nativeAd != null && nativeAd.getAppMiitInfo() != null){
            ownRender.setVersionName(nativeAd.getAppMiitInfo().getVersionName());
            ownRender.setAuthorName(nativeAd.getAppMiitInfo().getAuthorName());
            ownRender.setPrivacyAgreement(nativeAd.getAppMiitInfo().getPrivacyAgreement());
            ownRender.setPermissionsUrl(nativeAd.getAppMiitInfo().getPermissionsUrl());
        }
    }

    @Override
    protected void onBidLost(String lossReason, int winEcpm) {
        if (nativeAd != null) {
            LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt("") + getSource().getSourceType() + StepCipher.encrypt("") + positionId + StepCipher.encrypt("") + lossReason + StepCipher.encrypt("") + winEcpm);
            nativeAd.sendLossNotification(winEcpm, 1, lossReason);
        }
    }
}
