/*
 * Looks up one string in the application's manifest meta-data. It returns null when there is no
 * meta-data, no such key, or the package cannot be found.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads a value of the app's manifest meta-data. */
public final class ConfigReader {
    private ConfigReader() {
    }

    /** The meta-data value under the key, or null. */
    public static String read(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getString also returns null when the stored value is not a string.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
