/*
 * Loads one ad per request and reports ad events through shared Volley infrastructure. A lazily
 * built singleton holds the application context and an AdRequestClient. loadAd hands the scene to
 * that client, parses one field of the JSON reply with fastjson into an HdAdBean, and checks it
 * before wrapping it in HdAdData for the callback. Every failure, whether from the network or from
 * parsing, goes through notifyFailure, which logs it and then posts onFail through
 * MainThreadDispatcher. reportUrl is a separate fire-and-forget GET.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdBean;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdData;
import com.obraren.sceneadsdk.base.net.NetRequestQueue;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class HudongAdLoader {

    private final static String tag = StepCipher.encrypt("");

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built loader to
     * other threads.
     */
    private static volatile HudongAdLoader instance;
    private final AdRequestClient adRequest;
    private Context context;


    /**
     * Only the first call's context is used; once the instance exists, contexts passed later are
     * ignored.
     */
    public static HudongAdLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (HudongAdLoader.class) {
                if (instance == null) {
                    instance = new HudongAdLoader(context);
                }
            }
        }
        return instance;
    }

    private HudongAdLoader(Context context) {
        // The application context is kept instead of the caller's, so the singleton does not hold
        // an activity alive.
        this.context = context.getApplicationContext();
        adRequest = new AdRequestClient(this.context);
    }


    /**
     * 通知失败回调
     *
     * @param callback 廣告回調
     * @param errMsg   錯誤消息
     */
    private void notifyFailure(AdLoadCallback callback, String errMsg) {
        // Logging happens even with a null callback, so every failure is recorded.
        LogUtils.logi(null, errMsg);
        if (callback == null) {
            return;
        }
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(errMsg);
            }
        });
    }

    /**
     * 上报
     *
     * @param reportUrl 上报地址
     */
    public void reportUrl(String reportUrl) {
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }

        // The reply is only logged, on success or error; nothing is retried or returned to the
        // caller.
        JsonObjectRequest reportRequest = new JsonObjectRequest(Request.Method.GET, reportUrl, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.logi(StepCipher.encrypt(""), StepCipher.encrypt(""));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logi(StepCipher.encrypt(""), StepCipher.encrypt("") + error.getMessage());
            }
        });
        NetRequestQueue.getInstance(context).add(reportRequest);

    }

    /**
     * 加载广告
     * @param scene    请求参数
     * @param callback 广告回调
     */
    public void loadAd(String scene, final AdLoadCallback callback) {
        adRequest.request(scene, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String data = response.optString(StepCipher.encrypt(""));
                final HdAdBean bean = JSON.parseObject(data, HdAdBean.class);
                // A payload that parses to null, or one that lacks a jump protocol, is reported as
                // a failure rather than delivered as an ad.
                if (bean == null) {
                    notifyFailure(callback, StepCipher.encrypt(""));
                    return;
                }
                if(TextUtils.isEmpty(bean.getJumpProtocol())){
                    notifyFailure(callback, StepCipher.encrypt(""));
                    return;
                }
                // With a null callback, a good ad is dropped silently, unlike failures, which are
                // still logged.
                if(callback!=null){
                    MainThreadDispatcher.post(new Runnable() {
                        @Override
                        public void run() {
                            HdAdData hdAdData = new HdAdData(bean,callback);
                            callback.onSuccess(hdAdData);
                        }
                    });
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyFailure(callback, error.getMessage());
            }
        });
    }


}
