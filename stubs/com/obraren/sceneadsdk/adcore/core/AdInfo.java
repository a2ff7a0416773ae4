/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): what is known of a loaded
 * ad.
 */
package com.obraren.sceneadsdk.adcore.core;

public class AdInfo {
    private final double price;

    AdInfo(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }
}
