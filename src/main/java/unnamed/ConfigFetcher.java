/*
 * Fetches install-guide configuration from the server and hands it to a callback. A lazily created
 * singleton keeps the application context. fetchConfig sends a GET (Volley method 0) to the base
 * host plus a fixed path, parses the JSON body into ConfigData with fastjson, and reports success
 * or the error message through NetCallbackDispatcher.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.installReminder.data.ConfigData;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetCallbackDispatcher;
import com.obraren.sceneadsdk.base.net.NetHost;
import com.obraren.sceneadsdk.base.net.NetRequest;

import org.json.JSONObject;

/**
 * 获取安装引导配置
 */
public class ConfigFetcher {

    private static final String CONFIG_PATH = StepCipher.encrypt("");

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ConfigFetcher instance;
    private final Context appContext;

    /**
     * Only the first caller's context is kept; contexts passed to later calls are ignored.
     */
    public static ConfigFetcher getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigFetcher.class) {
                if (instance == null) {
                    instance = new ConfigFetcher(context);
                }
            }
        }
        return instance;
    }

    private ConfigFetcher(Context context) {
        // The application context is held, so the singleton holds no activity.
        this.appContext = context.getApplicationContext();
    }

    public void fetchConfig(final NetCallback<ConfigData> listener) {
        String url = NetHost.getBaseUrl() + CONFIG_PATH;
        NetRequest.requestBuilder(appContext)
            .url(url)
            .success(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    ConfigData configData = JSON.parseObject(jsonObject.toString(), ConfigData.class);
                    NetCallbackDispatcher.success(listener, configData);
                }
            })
            .fail(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Only the message reaches the callback, and it can be null for errors that
                    // carry none.
                    NetCallbackDispatcher.fail(listener, volleyError.getMessage());
                }
            })
            .method(0)
            .build()
            .request();
    }
}
