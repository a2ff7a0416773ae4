/*
 * One Robolectric test runs UserApi against the in-memory BackendServer. It covers user info, the
 * withdraw page, withdrawals, login, the many-accounts check, switching to another user with the
 * same WeChat openid, and log-out, waiting on each through a Result. State carries over between
 * steps in one server, so order matters: the withdrawals depend on the coins set first, and
 * checkManyUser uses the openid stored by login. After the server stops, a last call checks that a
 * request nothing answers fails with code -1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.obraren.backend.BackendServer;
import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.business.net.bean.account.RespWithdraw;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.testing.TestBackend;
import com.quavafen.stepaward.testing.TestBackend.Result;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    @Test
    public void userInfoWithdrawalsAndAccountsGoThroughTheBackend() throws Exception {
        BackendServer server = TestBackend.start();
        try {
            // 12000 coins is enough for the 1.0 withdrawal (10000 coins) below but not for 5.0
            // (50000 coins).
            TestBackend.me(server).coin = 12000;
            Result<UserInfo> info = new Result<>();
            UserApi.getUserInfo(new IResponse<UserInfo>() {
                @Override
                public void onSuccess(UserInfo data) {
                    info.onSuccess(data);
                }

                @Override
                public void onFailure(String code, String msg) {
                    info.onFailure(code, msg);
                }
            });
            assertEquals(12000, info.await().data.getCoin());

            Result<WithdrawConfig> page = new Result<>();
            UserApi.getWithdrawConfig(new IResponse<WithdrawConfig>() {
                @Override
                public void onSuccess(WithdrawConfig data) {
                    page.onSuccess(data);
                }

                @Override
                public void onFailure(String code, String msg) {
                    page.onFailure(code, msg);
                }
            });
            // Index 1 is the server's second default option, 1.0 for 10000 coins.
            WithdrawConfig.WithdrawListBean second = page.await().data.getWithdrawList().get(1);
            assertEquals(3, page.data.getWithdrawList().size());
            assertEquals(10000, second.getCoin());
            assertTrue(second.isShow());

            Result<RespWithdraw> withdraw = new Result<>();
            UserApi.createWithdraw("1", withdraw);
            assertNotNull(withdraw.await().data);
            // 12000 - 10000 = 2000 coins left after the 1.0 withdrawal.
            assertEquals(2000, TestBackend.me(server).coin);
            Result<RespWithdraw> tooMuch = new Result<>();
            UserApi.createWithdraw("5", tooMuch);
            // 5.0 costs 50000 coins, more than the 2000 left, so the server refuses with code 500.
            // The code reaches the callback as a string, and only the 1.0 withdrawal is recorded.
            assertEquals("500", tooMuch.await().code);
            assertEquals("balance not enough", tooMuch.msg);
            assertEquals(Collections.singletonList(1f), TestBackend.me(server).withdrawals);

            Result<LoginResultBean> login = new Result<>();
            UserApi.login(new JSONObject().fluentPut("wxOpenid", "wx-1").fluentPut("nickname", "Ann"), login);
            assertNotNull(login.await().data);
            // Login stores the openid and nickname on this device's user.
            assertEquals(Arrays.asList("wx-1", "Ann"), Arrays.asList(TestBackend.me(server).wxOpenid, TestBackend.me(server).nickname));
            Result<CheckManyUserDto> many = new Result<>();
            UserApi.checkManyUser("wx-1", many);
            assertNotNull(many.await().data);

            // Another device's user gets wx-2. selectUser then maps this device to that user, so
            // the returned id is theirs and me now finds wx-2 too.
            server.user("other-device").wxOpenid = "wx-2";
            Result<JSONObject> select = new Result<>();
            UserApi.selectUser("token", "wx-2", select);
            assertEquals(server.user("other-device").id, select.await().data.getString("userId"));
            assertEquals("wx-2", TestBackend.me(server).wxOpenid);

            Result<Object> logOut = new Result<>();
            UserApi.logOut(logOut);
            logOut.await();
            // logOut blanks the openid of the user this device is now mapped to.
            assertEquals("", TestBackend.me(server).wxOpenid);
        } finally {
            server.stop();
        }
        // The server is stopped, so nothing answers the request; the app reports this as code -1.
        Result<UserInfo> offline = new Result<>();
        UserApi.getUserInfo(offline);
        assertEquals("-1", offline.await().code);
    }
}
