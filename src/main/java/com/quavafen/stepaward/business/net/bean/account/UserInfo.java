/*
 * Carries the user's account data as read-only values: the coin and sign counts, the pop-up texts,
 * the withdraw-failure text, the invite-code flag and the mine-page entrance list.
 */
package com.quavafen.stepaward.business.net.bean.account;

import java.util.List;

/** The user's account as the backend reports it. */
public class UserInfo {
    private int coin;
    private String popUpTitle;
    private String popUpContent;
    private boolean showInvitedCodeButton;
    private List<EntranceConfig> myViewConfigList;
    private String withdrawFailureContent;
    private int signCount;

    public int getCoin() {
        return coin;
    }

    public String getPopUpTitle() {
        return popUpTitle;
    }

    public String getPopUpContent() {
        return popUpContent;
    }

    public boolean isShowInvitedCodeButton() {
        return showInvitedCodeButton;
    }

    /**
     * Null when unset. ActivityEntranceConfigView.setData iterates its argument, so only a
     * non-null list may be passed there.
     */
    public List<EntranceConfig> getMyViewConfigList() {
        return myViewConfigList;
    }

    public String getWithdrawFailureContent() {
        return withdrawFailureContent;
    }

    public int getSignCount() {
        return signCount;
    }

    /** An activity entrance shown on the mine page. */
    public static class EntranceConfig {
        /**
         * The entrance's only value here, which ActivityEntranceConfigView shows as its label.
         */
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
