/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): the device's advertising
 * identifiers.
 */
package com.obraren.sceneadsdk.adcore.core;

public class MdidInfo {
    private final String oaid;

    MdidInfo(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
