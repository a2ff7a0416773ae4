/*
 * Process-wide holder of the latest UserInfoBean, reached through getInstance and tied to the
 * application context. Each request goes through UserInfoClient or NetRequest and parses the JSON
 * reply into UserInfoBean with fastjson. All requests except requestUserInfo store the result
 * through saveUserInfo. Progress is broadcast as AccountEvent codes on the default EventBus: 1/2/3
 * for requestLogin, 11/12/13 for both reward requests, and 21/22/23 for coin records.
 * refreshUserInfo and requestUserInfo report only to their callback. Writes and reads of the
 * stored bean both lock on CoinBean.class.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import unnamed.Request;
import com.obraren.sceneadsdk.base.common.account.AccountEvent;
import com.obraren.sceneadsdk.base.common.account.CoinBean;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.net.NetListenerHelper;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetRequestListener;
import com.obraren.sceneadsdk.base.net.NetUrls;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ModuleServices;
import com.xmbranch.app.StepCipher;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserInfoManager {

    /**
     * Application context, taken in the constructor so the singleton does not hold the caller's
     * context.
     */
    private Context context;

    /**
     * Null until the first non-null bean is saved; saveUserInfo ignores null, so once set it is
     * never cleared.
     */
    private volatile UserInfoBean userInfo;

    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
     */
    private static volatile UserInfoManager instance;

    private UserInfoClient client;

    private UserInfoManager(Context context){
        this.context = context.getApplicationContext();
        client = new UserInfoClient(this.context);
    }

    //刷新用户信息，不发送事件
    public void refreshUserInfo(final NetRequestListener<UserInfoBean> callback) {
        // Saves the fetched bean like requestLogin does but posts no AccountEvent; success and
        // failure go only to the callback.
        client.queryUserInfo(
                responseData -> {
                    onUserInfoSynced(callback, responseData);
                },
                errorData -> {
                    NetListenerHelper.notifyFail(callback, errorData.getMessage());
                }
        );
    }

    private void onUserInfoSynced(NetRequestListener<UserInfoBean> callback, JSONObject responseData) {
        UserInfoBean userInfoBean = JSON.parseObject(responseData.toString(), UserInfoBean.class);
        saveUserInfo(userInfoBean);
        NetListenerHelper.notifySuccess(callback, userInfoBean);
    }

    public void requestReward(final int rewardMode, int stepNum, String sign,
                              final UserInfoCallback callback){
        //请求发钱
        EventBus.getDefault().post(new AccountEvent(11));
        // rewardMode, stepNum and sign go to the client unchanged; the callback is optional and is
        // always run on the main thread.
        client.requestReward(rewardMode, stepNum, sign,
                responseData -> {
                    handleCoinResponse(callback, responseData);
                },
                errorData -> {
                    // The failure event carries the error message, unlike the failure event in
                    // requestAdAward.
                    EventBus.getDefault().post(new AccountEvent(13, errorData.getMessage()));
                    if (callback != null) {
                        MainThreadDispatcher.runOnMainThread(() -> callback.onFail(errorData.getMessage()));
                    }
                }
        );
    }

    //发钱成功回调
    private void handleCoinResponse(UserInfoCallback callback, JSONObject responseData) {
        UserInfoBean userInfoBean = JSON.parseObject(responseData.toString(), UserInfoBean.class);
        saveUserInfo(userInfoBean);
        EventBus.getDefault().post(new AccountEvent(12, userInfoBean));
        if (callback != null) {
            MainThreadDispatcher.runOnMainThread(() -> callback.onSuccess(userInfoBean));
        }
    }

    //加载用户信息，不保存
    public void requestUserInfo(final NetRequestListener<UserInfoBean> callback) {

        // Sends an empty JSON body with GET. The parsed bean goes to the callback but is not
        // saved, so getUserInfo still returns the previous value.
        JSONObject jsonObject = new JSONObject();
        NetRequest.requestBuilder(context)
                .method(Request.Method.GET)
                .json(jsonObject)
                .url(NetUrls.buildUrl(
                        NetUrls.getHost(),
                        StepCipher.encrypt(""),
                        StepCipher.encrypt("")))
                .success(responseData -> {
                    UserInfoBean userInfoBean = JSON.parseObject(responseData.toString(), UserInfoBean.class);
                    NetListenerHelper.notifySuccess(callback, userInfoBean);
                })
                .fail(errorData -> {
                    NetListenerHelper.notifyFail(callback, errorData.getMessage());
                })
                .build()
                .request();
    }

    //save userInfo
    private void saveUserInfo(UserInfoBean userInfo){
        if (userInfo != null){
            // The same lock guards getUserInfo, so a reader never overlaps this write.
            synchronized (CoinBean.class) {
                this.userInfo = userInfo;
            }
        }
    }

    private void onAwardCoinSynced(SceneAdPath path, JSONObject responseData) {
        UserInfoBean userInfo = JSON.parseObject(responseData.toString(), UserInfoBean.class);
        saveUserInfo(userInfo);

        // Event 12 is posted even when parsing yields null, which saveUserInfo skipped.
        EventBus.getDefault().post(new AccountEvent(12, userInfo));
        // The dialog opens only for a positive award; e.g. getAwardCoin() of 0 posts the event but
        // shows nothing.
        if (userInfo != null && userInfo.getAwardCoin() > 0) {
            ModuleServices.getService(ISupportService.class)
                    .openJddDialog(context, userInfo.getAwardCoin(), userInfo.getAwarDtime(), path);


        }
    }

    public void requestAdAward(final SceneAdPath path) {
        EventBus.getDefault().post(new AccountEvent(11));
        // Fixed reward mode 10036 with step count 0 and a StepCipher-produced sign; failure posts
        // code 13 without a message.
        client.requestReward(10036, 0, StepCipher.encrypt(""), responseData -> onAwardCoinSynced(path, responseData), errorData -> {
            EventBus.getDefault().post(new AccountEvent(13));

        });
    }

    public void requestCoinRecords(int pageNum, int pageSize, String dayStr){
        EventBus.getDefault().post(new AccountEvent(21));
        // Paging arguments pass through unchanged. A success is handled by handleLoginResponse,
        // which saves the bean and posts 22.
        client.queryCoinRecords(pageNum, pageSize, dayStr, responseData -> {
            handleLoginResponse(responseData);
        }, errorData -> {
            EventBus.getDefault().post(new AccountEvent(23));
        });
    }

    public void requestLogin() {
        EventBus.getDefault().post(new AccountEvent(1));
        // Same client query as refreshUserInfo, but reports through events 1, 2 and 3 instead of a
        // callback.
        client.queryUserInfo(
                responseData -> handleBindResponse(responseData),
                errorData -> {
                    EventBus.getDefault().post(new AccountEvent(3));
                }
        );
    }

    /**
     * Serves coin-record replies: saves the parsed bean and posts event 22 with it.
     */
    private void handleLoginResponse(JSONObject responseData) {
        UserInfoBean userInfoBean = JSON.parseObject(responseData.toString(), UserInfoBean.class);
        saveUserInfo(userInfoBean);
        EventBus.getDefault().post(new AccountEvent(22, userInfoBean));
    }

    /**
     * Serves requestLogin replies: saves the parsed bean and posts event 2 with it.
     */
    private void handleBindResponse(JSONObject responseData) {
        UserInfoBean userInfoBean = JSON.parseObject(responseData.toString(), UserInfoBean.class);
        saveUserInfo(userInfoBean);
        EventBus.getDefault().post(new AccountEvent(2, userInfoBean));
    }

    /**
     * May return null before any successful save.
     */
    public UserInfoBean getUserInfo() {
        synchronized (CoinBean.class) {
            return userInfo;
        }
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static UserInfoManager getInstance(Context context){
        if (instance == null){
            synchronized (UserInfoManager.class){
                if (instance == null) {
                    instance = new UserInfoManager(context);
                }
            }
        }

        return instance;

    }
}
