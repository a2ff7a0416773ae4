/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): the listener of an ad's
 * life: every callback does nothing until overridden.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

public class SimpleAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(String msg) {
    }

    public void onAdShowed() {
    }

    public void onAdShowFailed() {
    }

    public void onAdClicked() {
    }

    public void onVideoFinish() {
    }

    public void onRewardFinish() {
    }

    public void onAdClosed() {
    }
}
