/*
 * Singleton holding the exit-dialog configuration from the backend. load requests it, and a
 * successful answer replaces the field that isHit and getRetainConfig read. Before any successful
 * answer they return false and null.
 */
package com.quavafen.stepaward.business.ab;

import com.obraren.tool.network.ApiUrl;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.business.net.bean.ExitDialogConfigBean;

/**
 * The exit dialog's retention test: its configuration comes from the backend when the app starts.
 */
public final class ChaPinTuiABTest {
    private static final ChaPinTuiABTest INSTANCE = new ChaPinTuiABTest();
    /**
     * Volatile so that a value set in the response callback is seen by readers on other threads.
     */
    private volatile ExitDialogConfigBean config;

    private ChaPinTuiABTest() {
    }

    public static ChaPinTuiABTest getInstance() {
        return INSTANCE;
    }

    /** Fetches the configuration from the backend. */
    public void load() {
        NetworkClient.newRequest(ApiUrl.getUrl("tool-step-service/api/config/exitDialog"))
                .execute(new IResponse<ExitDialogConfigBean>() {
                    @Override
                    public void onSuccess(ExitDialogConfigBean data) {
                        config = data;
                    }
                });
    }

    public boolean isHit() {
        // All three conditions must hold, so a hit config whose retain config is null still gives
        // false.
        return config != null && config.isHit() && config.getRetainConfig() != null;
    }

    public ExitDialogConfigBean.RetainActivitiesConfigBean getRetainConfig() {
        return config == null ? null : config.getRetainConfig();
    }
}
