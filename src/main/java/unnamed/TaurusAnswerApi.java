/*
 * Static helpers that each call one fixed endpoint path, resolved by ApiUrl.getFullUrl, through
 * NetworkClient. The parsed response goes straight to the caller's IResponse.
 */
package unnamed;

import com.obraren.sociallib.bean.TaurusAnswerPutBean;
import com.obraren.sociallib.bean.TaurusCircleAnswerBean;
import com.obraren.tool.network.ApiUrl;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.response.IResponse;

public class TaurusAnswerApi {

    public static void fetchAnswerIndex(IResponse<TaurusCircleAnswerBean> callback) {
        NetworkClient.request(ApiUrl.getFullUrl("tool-step-service/api/answer/indexAnswer"))
                .execute(callback);
    }

    public static void fetchTabName(IResponse<String> callback) {
        NetworkClient.request(ApiUrl.getFullUrl("currency-service-api/api/userTopic/getTabName"))
                .execute(callback);
    }

    /**
     * tabId is sent as the chooseOption parameter and circleId as titleId, so the server's
     * parameter names do not match the argument names.
     */
    public static void fetchAnswerList(int circleId, int tabId, IResponse<TaurusAnswerPutBean> callback) {
        NetworkClient.request(ApiUrl.getFullUrl("tool-step-service/api/answer/selectlist"))
                .addParam("chooseOption", tabId)
                .addParam("titleId", circleId)
                .execute(callback);
    }
}
