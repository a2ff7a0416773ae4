/*
 * Sends four kinds of JSON requests through the BaseNetRequest builder, each to a URL built from
 * NetUrls.getHost(), getFunName() and a per-call path, and each with method 1, which in Volley's
 * Request.Method is POST. requestUserAgents and fetchUserAgentInfo build a body from the device's
 * web and HTTP user agents and hand results to the caller's listeners, while sendEvent and
 * reportStatus only log the outcome. Any exception while building or sending is printed and
 * swallowed, so no listener hears about it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.xmbranch.app.StringDecryptor;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetUrls;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class UserAgentRequest extends BaseNetRequest {

    public UserAgentRequest(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringDecryptor.decrypt("");
    }

    @Override
    protected String getUrl(String path) {
        // getFunName is the middle URL segment, so every request of this class shares one function
        // prefix and differs only by path.
        return NetUrls.buildUrl(NetUrls.getHost(), getFunName(), path);
    }


    public void requestUserAgents(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getUrl(StringDecryptor.decrypt(""));

        try {
            JSONObject requestData = new JSONObject();
            String webUserAgent = Machine.getUserAgentWeb();
            String httpUserAgent = Machine.getUserAgentHttp();
            // Empty or null user agents are left out of the body rather than sent as empty values.
            if (!TextUtils.isEmpty(webUserAgent)) {
                // Values are URL-encoded before going into the JSON, so for example a space
                // becomes '+' and a slash becomes %2F.
                requestData.put(StringDecryptor.decrypt(""), URLEncoder.encode(webUserAgent));
            }
            if (!TextUtils.isEmpty(httpUserAgent)) {
                requestData.put(StringDecryptor.decrypt(""), URLEncoder.encode(httpUserAgent));
            }

            requestBuilder().url(url)
                    .json(requestData)
                    .success(responseListener)
                    .fail(errorListener)
                    .method(1)
                    .build()
                    .request();

        } catch (Exception e) {
            // A JSONException from put or a failure in the builder ends here, so the error
            // listener is never called for it.
            e.printStackTrace();
        }
    }

    public void sendEvent(int eventType, String eventTag) {
        String url = getUrl(StringDecryptor.decrypt(""));

        try {
            JSONObject requestData = new JSONObject();
            // Both fields go in unconditionally; a null eventTag is accepted by JSONObject.put and
            // simply leaves that key out.
            requestData.put(StringDecryptor.decrypt(""), eventType);
            requestData.put(StringDecryptor.decrypt(""), eventTag);

            // The success and failure lambdas only log, so callers of sendEvent get no result
            // back.
            requestBuilder().url(url)
                    .json(requestData)
                    .success(response -> LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + eventType + StringDecryptor.decrypt("") + eventTag + StringDecryptor.decrypt("")))
                    .fail(error -> LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + error.getMessage()))
                    .method(1)
                    .build()
                    .request();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportStatus(int status) {
        String url = getUrl(StringDecryptor.decrypt(""));
        try {
            JSONObject requestData = new JSONObject();
            requestData.put(StringDecryptor.decrypt(""), status);

            requestBuilder().url(url)
                    .json(requestData)
                    .success(response -> LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
                    .fail(error -> LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + error.getMessage()))
                    .method(1)
                    .build()
                    .request();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the body exactly as requestUserAgents does and likewise passes results to the
     * caller's listeners.
     */
    public void fetchUserAgentInfo(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getUrl(StringDecryptor.decrypt(""));

        try {
            JSONObject requestData = new JSONObject();
            String webUserAgent = Machine.getUserAgentWeb();
            String httpUserAgent = Machine.getUserAgentHttp();
            if (!TextUtils.isEmpty(webUserAgent)) {
                requestData.put(StringDecryptor.decrypt(""), URLEncoder.encode(webUserAgent));
            }
            if (!TextUtils.isEmpty(httpUserAgent)) {
                requestData.put(StringDecryptor.decrypt(""), URLEncoder.encode(httpUserAgent));
            }

            requestBuilder().url(url)
                    .json(requestData)
                    .success(responseListener)
                    .fail(errorListener)
                    .method(1)
                    .build()
                    .request();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
