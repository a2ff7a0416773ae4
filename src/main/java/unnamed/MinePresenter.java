/*
 * Fetches the user info and the withdraw config through UserApi and forwards each result to the
 * MineView. Only the user-info load ends the refresh, on success and on failure alike.
 */
package unnamed;

import android.content.Context;

import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.module.mine.view.MineView;

/** Loads the user's account and withdraw options for the mine screen. */
public class MinePresenter extends BasePresenter {
    private final MineView view;

    public MinePresenter(Context context, MineView view) {
        this.view = view;
    }

    public void loadUserInfo() {
        UserApi.getUserInfo(new IResponse<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                view.updateUserInfo(data);
                // The data goes to the view before the refresh ends.
                view.finishRefresh();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.showError();
                view.finishRefresh();
            }
        });
    }

    public void loadWithdrawConfig() {
        UserApi.getWithdrawConfig(new IResponse<WithdrawConfig>() {
            @Override
            public void onSuccess(WithdrawConfig data) {
                view.updateWithdrawConfig(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The withdraw-config failure only passes the message on; it does not end the
                // refresh.
                view.commonNetworkFail(msg);
            }
        });
    }
}
