/*
 * Stand-in for the maker's ad SDK (not served): one entry of a cache configuration.
 */
package com.obraren.sceneadsdk.bussiness;

class ConfigEntry {
    String name;
    long expireMillis;

    @Override
    public String toString() {
        return name + "=" + expireMillis;
    }
}
