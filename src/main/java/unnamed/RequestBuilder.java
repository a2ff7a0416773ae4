/*
 * Sends a JSON POST on a shared background pool and delivers the parsed answer to an IResponse on
 * the main thread. execute reads the device id and token on the caller's thread and works out the
 * callback's data type by reflection. On a pool thread it then calls post and checks the code in
 * the JSON that post returns. post wraps a non-200 HTTP status in the same {code,msg} shape, so
 * HTTP errors and backend errors both reach onFailure. The body is serialised on the pool thread,
 * so parameters should all be added before execute.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A POST request to the backend: the parameters go as a JSON body, the device id and the user's token as
 * headers. The answer {@code {"code":200,"msg":"","data":...}} hands its data, parsed to the callback's
 * type, to {@link IResponse#onSuccess}; any other code, or a failed connection, goes to
 * {@link IResponse#onFailure}. Callbacks run on the main thread.
 */
public class RequestBuilder {
    /**
     * The cached pool gives each concurrent request its own thread and reuses idle ones; all
     * builders share it.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int CODE_OK = 200;

    private final String url;
    private final JSONObject params = new JSONObject();

    public RequestBuilder(String url) {
        this.url = url;
    }

    /**
     * A repeated key replaces the earlier value; returning this allows chained calls.
     */
    public RequestBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public <T> void execute(IResponse<T> callback) {
        // Read here on the calling thread, so the pool thread uses only these captured values.
        String deviceId = DeviceIdUtils.getDeviceId(AppUtils.getContext());
        String token = WxUserInfo.getToken();
        // Resolved before the thread hop; for an anonymous IResponse<JSONObject> this is
        // JSONObject.
        Type type = dataType(callback);
        EXECUTOR.execute(() -> {
            try {
                // Text that is not a JSON object throws and ends in the catch below as code -1.
                JSONObject answer = JSON.parseObject(post(deviceId, token));
                // A missing code reads as 0, so such an answer is reported as a failure with "0".
                int code = answer.getIntValue("code");
                if (code != CODE_OK) {
                    fail(callback, String.valueOf(code), answer.getString("msg"));
                    return;
                }
                // data is taken back as text and parsed again to the callback's type; a missing
                // data gives onSuccess(null), not a failure.
                String data = answer.getString("data");
                // SupportNonPublicField lets fastjson fill fields that have no public setter.
                T result = data == null ? null : JSON.parseObject(data, type, Feature.SupportNonPublicField);
                MainThreadDispatcher.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                // Any throw, from the network or from parsing, becomes code -1; a null message
                // turns into the text "null" through String.valueOf(Object).
                fail(callback, "-1", String.valueOf(e.getMessage()));
            }
        });
    }

    private String post(String deviceId, String token) throws Exception {
        // Each call opens its own connection, and the finally block always disconnects it.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Allows 10 s to connect and 10 s for each read.
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The deviceId header is always sent, empty when there is no id; the token header is
            // sent only when the token is non-empty.
            connection.setRequestProperty("deviceId", deviceId == null ? "" : deviceId);
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("token", token);
            }
            // Closing the stream finishes the body before getResponseCode sends the request.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any status but 200, other 2xx codes included, is wrapped as
            // {"code":status,"msg":reason}; for example 500 becomes onFailure("500", reason).
            if (status != HttpURLConnection.HTTP_OK) {
                return new JSONObject().fluentPut("code", status)
                        .fluentPut("msg", connection.getResponseMessage()).toJSONString();
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads the body in 4 KB chunks until the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // Decoded as UTF-8 whatever charset the server declares.
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Failures also go through the main thread, so neither callback runs on the pool.
     */
    private static <T> void fail(IResponse<T> callback, String code, String msg) {
        MainThreadDispatcher.post(() -> callback.onFailure(code, msg));
    }

    /** The type argument the callback's class gives {@link IResponse}; any other callback gets a JSON object. */
    private static Type dataType(IResponse<?> callback) {
        // Only interfaces declared directly by the callback's own class count; for example new
        // IResponse<RespWithdraw>() {...} yields RespWithdraw, while a subclass of such a class
        // falls back to JSONObject.
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == IResponse.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return JSONObject.class;
    }
}
