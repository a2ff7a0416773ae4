/*
 * The app is in the test environment exactly when ApiUrl.isTestServer finds the dev address in
 * use.
 */
package com.obraren.tool.utils;

import com.obraren.tool.network.ApiUrl;

public final class EnvUtils {
    private EnvUtils() {
    }

    /** Whether the app talks to the test (dev) server. */
    public static boolean isTestEnv() {
        return ApiUrl.isTestServer();
    }
}
