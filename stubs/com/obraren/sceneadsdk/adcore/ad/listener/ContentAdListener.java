/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): the listener of a content
 * ad, which hands over the content's view when loaded.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

public class ContentAdListener extends SimpleAdListener {
    public void onContentLoaded(Object view) {
    }
}
