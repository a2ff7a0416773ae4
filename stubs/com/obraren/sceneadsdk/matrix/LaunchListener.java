/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): told when another app
 * launches this one, through the matrix page or provider.
 */
package com.obraren.sceneadsdk.matrix;

public interface LaunchListener {
    void onLaunch(String packageName, String extraData);

    void onProviderLaunch(String packageName, String extraData);
}
