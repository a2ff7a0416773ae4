/*
 * Holds one user's login state in memory and wraps the account requests made through AccountApi.
 * requestLogin keeps at most one login request in flight. Callers that arrive while a request is
 * pending are queued in two listener lists, and handleLoginSuccess or handleLoginFailure notifies
 * the queued listeners and clears both lists. Responses are parsed with fastjson into loginResult.
 * Later requestLogin calls return that result directly, and queryUserInfo and queryUserExtras
 * require it. ctime is read from the key-value store in the constructor and written back by
 * saveCtime whenever a response carries a non-zero value.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.base.beans.wx.WxLoginResult;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.utils.KvStoreUtils;
import com.obraren.sceneadsdk.base.utils.ServerTimeUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * <p>
 *     用户登录的管理器
 * </p>
 */
public class UserLoginManager {

    /** 本地存储的名称 */
    private static final String PREF_NAME = StepCipher.encrypt("");
    /** ctime 的存储键 */
    private static final String KEY_CTIME = StepCipher.encrypt("");

    /**
     * Performs every network call for this manager. Results come back through Volley listeners.
     */
    private final AccountApi requester;

    /**
     * Callers waiting on the pending requestLogin call. The two lists are filled in pairs and
     * emptied together, and copy-on-write lists let a callback iterate while another caller adds.
     */
    private final List<Response.Listener<WxUserLoginResult>> loginListeners;
    private final List<Response.ErrorListener> errorListeners;

    /** 用户的登录结果 */
    private WxUserLoginResult loginResult;

    /** 微信账号是否已绑定 */
    private boolean weixinBound;
    /** 是否绑定支付宝 */
    private boolean aliBound;

    /**
     * Read once in the constructor and afterwards changed only by saveCtime.
     */
    private long ctime;

    public UserLoginManager(final Context context) {
        requester = new AccountApi(context);
        loginListeners = new CopyOnWriteArrayList<>();
        errorListeners = new CopyOnWriteArrayList<>();

        ctime = KvStoreUtils.getStore(StepCipher.encrypt("")).decodeLong(StepCipher.encrypt(""));
    }

    /** 查询用户的登录信息 */
    public void requestLogin(Response.Listener<WxUserLoginResult> listener, Response.ErrorListener errorListener) {
        // A cached result answers at once without a request. The error listener is never called on
        // this path.
        if (loginResult != null) {
            if (listener != null) {
                listener.onResponse(loginResult);
            }
            return;
        }
        // Empty lists mean no request is pending, so only the first caller starts one. Later
        // callers are just queued and answered by the same response. Null listeners are queued too
        // and skipped when notified.
        if (loginListeners.isEmpty() && errorListeners.isEmpty()) {
            loginListeners.add(listener);
            errorListeners.add(errorListener);
            requester.requestUserLogin(this::handleLoginSuccess, this::handleLoginFailure);
        } else {
            loginListeners.add(listener);
            errorListeners.add(errorListener);

            LogUtils.logi(null, StepCipher.encrypt(""));
        }
    }

    private void handleLoginSuccess(final JSONObject response) {
        // A null parse result still notifies the success listeners, passing null, but leaves the
        // bound flags, login state and stored times untouched.
        loginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        if (loginResult != null) {
            DeviceActivateManager.getInstance().setLoginState(true);
            weixinBound = loginResult.isBindWeixinFlag();
            aliBound = loginResult.isBindAliFlag();
            // The server time and ctime are saved before any listener runs, so listeners can
            // already read them.
            ServerTimeUtils.saveServerTime(loginResult.getCurrentTimeStamp());

            saveCtime(loginResult.getCtime());
        }
        for (Response.Listener<WxUserLoginResult> listener : loginListeners) {
            if (listener != null) {
                listener.onResponse(loginResult);
            }
        }
        // Clearing both lists marks the request as finished, so the next requestLogin sends a new
        // one.
        loginListeners.clear();
        errorListeners.clear();
    }

    private void handleLoginFailure(final VolleyError error) {
        // A failure caches nothing, so a later requestLogin sends a fresh request.
        DeviceActivateManager.getInstance().setLoginState(false);
        for (Response.ErrorListener listener : errorListeners) {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }
        loginListeners.clear();
        errorListeners.clear();
    }


    public long getCtime() {
        return ctime;
    }

    private void saveCtime(long ctime) {
        // Zero counts as absent, so a response without ctime keeps the previous value both in
        // memory and in the store.
        if (ctime == 0) {
            return;
        }
        this.ctime = ctime;
        KvStoreUtils.getStore(PREF_NAME).encode(KEY_CTIME, this.ctime);
    }

    /**
     * 功能说明:
     * <ul>
     *     <li>微信授权登录</li>
     * </ul>
     *
     * @param loginResultInfo 微信授权的信息
     * @param listener 登录成功的回调
     * @param errorListener 登录失败的回调
     */
    public void loginWithWx(WxLoginResult loginResultInfo, Response.Listener<WxUserLoginResult> listener, Response.ErrorListener errorListener) {
        // A missing authorization result fails at once through errorListener, and no request is
        // sent.
        if (loginResultInfo == null) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError(StepCipher.encrypt("")));
            }
            return;
        }

        final String headImg;
        final String userName;
        final WxLoginResult.UserInfo userInfo = loginResultInfo.getUserInfo();
        // Without user info, empty strings are sent for the name and avatar. openId and unionId
        // are passed on as given.
        if (userInfo != null) {
            userName = userInfo.getNickName();
            headImg = userInfo.getIconUrl();
        } else {
            userName = "";
            headImg = "";
        }

        requester.requestWeixinLogin(headImg, userName,
                loginResultInfo.getOpenId(), loginResultInfo.getUnionId(),
                response -> onLoginResponse(listener, response),
                error -> {
                    LogUtils.loge(null, StepCipher.encrypt("") + error.getMessage());
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                });
    }

    private void onLoginResponse(final Response.Listener<WxUserLoginResult> listener, final JSONObject response) {
        LogUtils.logi(null, StepCipher.encrypt("") + response);
        // Unlike handleLoginSuccess, this path replaces loginResult and can only raise
        // weixinBound. It does not touch aliBound, the device login state or the server time, and
        // it never clears weixinBound.
        loginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);

        saveCtime(loginResult.getCtime());

        if (loginResult != null && loginResult.isBindWeixinFlag()) {
            weixinBound = true;
        }
        if (listener != null) {
            listener.onResponse(loginResult);
        }
    }

    /**
     * <p>查询用户的登录结果</p>
     */
    public WxUserLoginResult getLoginResult() {
        return loginResult;
    }

    /**
     * 功能说明:
     * <ul>
     *     <li>查询用户的其他信息</li>
     * </ul>
     */
    public void queryUserInfo(String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Requires an earlier login. Otherwise errorListener is called right away, so it must be
        // non-null on this path.
        if (loginResult == null) {
            errorListener.onErrorResponse(new VolleyError(StepCipher.encrypt("")));
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The token is sent under an encrypted parameter name.
        params.put(StepCipher.encrypt(""), token);

        requester.queryUserInfo(params, listener, errorListener);
    }

    /**
     * 功能说明:
     * <ul>
     *     <li>刷新用户的信息</li>
     * </ul>
     */
    public void refreshUserInfo(Response.Listener<WxUserLoginResult> listener, Response.ErrorListener errorListener) {
        // The refreshed result is parsed and passed to the listener but not stored. getLoginResult
        // and the bound flags therefore keep their earlier values.
        requester.requestUserInfoRefresh(response -> {
            if (listener != null) {
                WxUserLoginResult result = JSON.parseObject(response.toString(), WxUserLoginResult.class);
                listener.onResponse(result);
            }
        }, error -> {
            // Errors are logged only when an errorListener is supplied.
            if (errorListener != null) {
                LogUtils.logw(null, StepCipher.encrypt("") + error.getMessage());
                errorListener.onErrorResponse(error);
            }
        });
    }

    /**
     * <p>微信帐号是否绑定</p>
     * @return true：微信账号已绑定
     */
    public boolean isWeixinBound() {
        return weixinBound;
    }

    /**
     * 是否绑定了支付宝
     *
     * @return true: 用户绑定了支付宝
     */
    public boolean isAliBound() {
        return aliBound;
    }

    /**
     * <p>绑定微信</p>
     */
    public void bindWeixinAccount(final String avatar, final String nickname, final String openId, final String unionId) {
        // Once the account is bound, no request is sent. The bind reuses the weixin login request
        // with the given profile values and has no caller callback, so failures are only logged.
        if (weixinBound) {
            LogUtils.logi(null, StepCipher.encrypt(""));
            return;
        }
        requester.requestWeixinLogin(avatar, nickname, openId, unionId, this::onBindResponse, error -> LogUtils.loge(null, StepCipher.encrypt("") + error.getMessage()));
    }

    private void onBindResponse(final JSONObject response) {
        LogUtils.logi(null, StepCipher.encrypt("") + response);
        // The bind response replaces loginResult and ctime and can raise weixinBound, the same way
        // onLoginResponse does.
        loginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);

        saveCtime(loginResult.getCtime());

        if (loginResult != null && loginResult.isBindWeixinFlag()) {
            weixinBound = true;
        }
    }

    public void queryUserExtras(String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Performs the same login check and sends the same request as queryUserInfo, with the
        // token parameter built the same way.
        if (loginResult == null) {
            errorListener.onErrorResponse(new VolleyError(StepCipher.encrypt("")));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StepCipher.encrypt(""), token);

        requester.queryUserInfo(params, listener, errorListener);
    }

}
