/*
 * Fetches the user's info through UserApi when start is called and passes it to the view's
 * getCoin. Only the success path reaches the view; nothing here tells the view of a failure.
 */
package com.quavafen.stepaward.module.dialog.guide.start;

import android.content.Context;

import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;

import unnamed.UserApi;

/** Gets the user's coins from the backend for the guide-reward page. */
public class RewardPresenter {
    private final RewardView view;

    public RewardPresenter(Context context, RewardView view) {
        this.view = view;
    }

    public void start() {
        UserApi.getUserInfo(new IResponse<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                view.getCoin(data);
            }
        });
    }
}
