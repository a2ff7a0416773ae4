/*
 * Lets a presenter report that ad watching has finished and hand over the fetched user info.
 */
package com.quavafen.stepaward.module.dialog.guide.start;

import com.quavafen.stepaward.business.net.bean.account.UserInfo;

/** The guide-reward page, as its presenter sees it. */
public interface RewardView {
    void finishWatchAd();

    void getCoin(UserInfo userInfo);
}
