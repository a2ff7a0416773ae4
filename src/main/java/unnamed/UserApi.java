/*
 * Static wrappers that each build a request with NetworkClient.newRequest against an ApiUrl path,
 * attach parameters, and pass the caller's IResponse to execute. No method returns a value;
 * results arrive only through the callback. login is the one method whose endpoint depends on
 * state, chosen by UserUtils.isLoggedIn.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.business.net.bean.account.RespWithdraw;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.business.utils.UserUtils;
import com.obraren.tool.network.ApiUrl;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.response.IResponse;

/**
 * 用户相关接口
 */
public class UserApi {

    public static final String LOGIN_TYPE_WECHAT = "wechat";
    public static final String LOGIN_TYPE_PHONE = "phone";

    /**
     * 登录接口
     */
    public static void login(JSONObject jsonObject, IResponse<LoginResultBean> iResponse) {

        // When the user is not logged in the request goes to the updateWxUserInfo path, otherwise
        // to the login path.
        RequestBuilder requestBuilder = NetworkClient.newRequest(ApiUrl.getUrl(!UserUtils.isLoggedIn()
                ? "tool-appbase-service/api/wx/updateWxUserInfo" : "tool-step-service/api/user/login"));

        // Every key of the JSON object is sent as a parameter, its value converted by getString;
        // an empty object sends none.
        for (String key : jsonObject.keySet()) {
            requestBuilder.addParam(key, jsonObject.getString(key));
        }

        requestBuilder.execute(iResponse);

    }

    /**
     * The open id is sent under the key wxOpenid.
     */
    public static void checkManyUser(String wxOpenId, IResponse<CheckManyUserDto> responseCallback) {
        NetworkClient.newRequest(ApiUrl.getUrl("tool-step-service/api/user/checkManyUser"))
                .addParam("wxOpenid", wxOpenId)
                .execute(responseCallback);
    }

    //提现
    public static void createWithdraw(String amount, IResponse<RespWithdraw> callback) {
        // The amount is sent as the string given, with no formatting or checks here.
        NetworkClient.newRequest(ApiUrl.getUrl("tool-step-service/api/userCreateWithdraw/CreateWithdraw"))
                .addParam("amount", amount)
                .execute(callback);
    }

    /**
     * 获取用户信息接口
     */
    public static void getUserInfo(IResponse<UserInfo> iResponse) {
        NetworkClient.newRequest(ApiUrl.getUrl("tool-step-service/api/my/info"))
                .execute(iResponse);
    }

    /**
     * 发送给后台
     */
    public static void selectUser(String clientToken, String selectToken, IResponse callback) {
        // clientToken is sent as changeToken and selectToken as wxOpenid.
        NetworkClient.newRequest(ApiUrl.getUrl("tool-step-service/api/user/selectUser"))
                .addParam("changeToken", clientToken)
                .addParam("wxOpenid", selectToken)
                .execute(callback);
    }

    public static void getWithdrawConfig(IResponse<WithdrawConfig> iResponse) {
        NetworkClient.newRequest(ApiUrl.getUrl("tool-step-service/api/userBalance/getUserWithdrawPage"))
                .execute(iResponse);
    }


    public static void logOut(IResponse iResponse) {
        NetworkClient.newRequest(ApiUrl.getUrl("tool-step-service/api/logOut"))
                .execute(iResponse);
    }

}
