/*
 * Delegates entirely to DeviceIdUtils.clear and keeps no state of its own.
 */
package com.obraren.tool.utils;

import unnamed.DeviceIdUtils;

public final class InfoRefresher {
    private InfoRefresher() {
    }

    /** Drops the device information read so far, so that it is read again. */
    public static void refresh() {
        DeviceIdUtils.clear();
    }
}
