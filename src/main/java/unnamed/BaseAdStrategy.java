/*
 * Gives the defaults a subclass can override: handleScheme always returns false and canLoad always
 * returns true.
 */
package unnamed;

import android.content.Context;

/**
 * How ads are handled: by default no scheme is handled here and every ad unit may load.
 */
public class BaseAdStrategy {
    public boolean handleScheme(Context context, String scheme) {
        return false;
    }

    public boolean canLoad(Context context, String unitId) {
        return true;
    }
}
