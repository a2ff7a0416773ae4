/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): the settings the app starts
 * the SDK with.
 */
package com.obraren.sceneadsdk.adcore.core;

import unnamed.RunnableInterceptor;

public class SceneAdParams {
    private final String prdid;
    private final Class<? extends RunnableInterceptor<Runnable>> launchPageChecker;

    public SceneAdParams(String prdid, Class<? extends RunnableInterceptor<Runnable>> launchPageChecker) {
        this.prdid = prdid;
        this.launchPageChecker = launchPageChecker;
    }

    public String getPrdid() {
        return prdid;
    }

    public Class<? extends RunnableInterceptor<Runnable>> getLaunchPageChecker() {
        return launchPageChecker;
    }
}
