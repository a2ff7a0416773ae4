/*
 * Pairs the guide-withdraw test with the list of withdraw options; each option is an amount, its
 * coin cost and a show flag.
 */
package com.quavafen.stepaward.business.net.bean.account;

import java.util.List;

/** The withdraw page: the amounts the user may withdraw and the guide-withdraw test. */
public class WithdrawConfig {
    private JbbWithdrawAbInfo jbbWithdrawAb;
    /**
     * Null when unset; applying each entry's show flag is left to the reader.
     */
    private List<WithdrawListBean> withdrawList;

    public JbbWithdrawAbInfo getJbbWithdrawAb() {
        return jbbWithdrawAb;
    }

    public List<WithdrawListBean> getWithdrawList() {
        return withdrawList;
    }

    /** One amount that can be withdrawn, and the coins it costs. */
    public static class WithdrawListBean {
        /**
         * Whether this option is to be listed; false when unset.
         */
        private boolean show;
        private float money;
        private int coin;

        public boolean isShow() {
            return show;
        }

        public float getMoney() {
            return money;
        }

        public int getCoin() {
            return coin;
        }
    }
}
