/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): where in the app an ad
 * request comes from.
 */
package com.obraren.sceneadsdk.base.common.ad;

public class SceneAdPath {
}
