/*
 * A lazily created singleton that posts to two statistics endpoints through NetworkClient and
 * ApiUrl. The daily-activity report ignores its answer, while the user-properties request passes
 * its answer straight to the caller's callback.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.obraren.tool.network.ApiUrl;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.response.IResponse;

/**
 * The statistics endpoints of the backend.
 */
public final class StatisticsNetController {
    /**
     * volatile, so the double-checked creation in getInstance never hands out a half-built object.
     */
    private static volatile StatisticsNetController instance;

    private StatisticsNetController() {
    }

    /**
     * The context is neither kept nor used; the first caller, on any thread, creates the one
     * instance.
     */
    public static StatisticsNetController getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsNetController.class) {
                if (instance == null) {
                    instance = new StatisticsNetController();
                }
            }
        }
        return instance;
    }

    /** Reports that the user was active today. */
    public void reportDailyActivity() {
        NetworkClient.newRequest(ApiUrl.getUrl("tool-statistics-service/api/dailyActivity"))
                .execute(new IResponse<JSONObject>() {
                    // A successful answer is dropped, and onFailure is not overridden here.
                    @Override
                    public void onSuccess(JSONObject data) {
                    }
                });
    }

    /** Fetches the user's properties for the analytics SDK. */
    public void requestUserProperties(IResponse<JSONObject> callback) {
        NetworkClient.newRequest(ApiUrl.getUrl("tool-statistics-service/api/userProperties")).execute(callback);
    }
}
