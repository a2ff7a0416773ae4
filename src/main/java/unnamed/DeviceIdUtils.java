/*
 * Caches the id from DeviceUtils in a static field until clear resets it; the next read after
 * clear fetches the id again.
 */
package unnamed;

import android.content.Context;

import com.obraren.tool.utils.DeviceUtils;

/**
 * The device id the app reports, read once and kept until {@link #clear()}.
 */
public final class DeviceIdUtils {
    /**
     * volatile, so a value set on one thread is seen by other threads.
     */
    private static volatile String deviceId;

    private DeviceIdUtils() {
    }

    public static String getDeviceId(Context context) {
        if (deviceId == null) {
            deviceId = DeviceUtils.getDeviceId(context);
        }
        return deviceId;
    }

    public static void clear() {
        deviceId = null;
    }
}
