/*
 * Immutable event pairing a state number with an optional withdrawal configuration.
 */
package com.quavafen.stepaward.business.event;

import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;

/** The guide withdrawal's state changed (1: on its way, 2: none or done), with its configuration. */
public class WithdrawStateEvent {
    private final int state;
    private final WithdrawConfig config;

    /**
     * The one-argument form leaves the configuration null, so readers must allow getConfig to
     * return null.
     */
    public WithdrawStateEvent(int state) {
        this(state, null);
    }

    public WithdrawStateEvent(int state, WithdrawConfig config) {
        this.state = state;
        this.config = config;
    }

    public int getState() {
        return state;
    }

    public WithdrawConfig getConfig() {
        return config;
    }
}
