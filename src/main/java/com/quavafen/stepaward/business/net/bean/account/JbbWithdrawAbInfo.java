/*
 * Carries the guide-withdraw test's answer as read-only values; unset fields read as zero, false
 * or null.
 */
package com.quavafen.stepaward.business.net.bean.account;

/** The guide-withdraw test: its group, the amount, the countdown and the texts. */
public class JbbWithdrawAbInfo {
    /**
     * The countdown length in seconds, held as a long.
     */
    private long countDownSecs;
    private String group;
    private boolean canWithdraw;
    /**
     * An amount held as a float, so it can hold fractions.
     */
    private float money;
    private String content;
    private String buttonText;

    public long getCountDownSecs() {
        return countDownSecs;
    }

    public String getGroup() {
        return group;
    }

    public boolean isCanWithdraw() {
        return canWithdraw;
    }

    public float getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }
}
