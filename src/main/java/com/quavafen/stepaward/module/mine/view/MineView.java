/*
 * Lets the mine presenter push account and withdraw data, end refresh and load-more, and report
 * the empty, error, network-failure, low-balance and withdraw-limit states.
 */
package com.quavafen.stepaward.module.mine.view;

import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;

/** The mine screen, as its presenter sees it. */
public interface MineView {
    void showError();

    void finishRefresh();

    void finishLoadMore();

    void showEmpty();

    void updateUserInfo(UserInfo userInfo);

    /**
     * MinePresenter calls this only when the withdraw config loads.
     */
    void updateWithdrawConfig(WithdrawConfig withdrawConfig);

    void withdrawExceedLimit(float money, int withdrawCount, int totalCount);

    void withdrawFail(String title, String content);

    void commonNetworkFail(String errTips);

    void balanceNotEnough(String title, String content);

    void showFloatJinDouView();
}
