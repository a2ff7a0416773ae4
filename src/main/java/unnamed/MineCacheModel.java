/*
 * Reads and writes the interstitial settings in the mine_cache preferences file; unset values read
 * as enabled, an interval of 3 and a count of 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The mine screen's interstitial ad: whether it is on, every how many showings of the screen it comes,
 * and how often the screen has been shown; kept in preferences.
 */
public class MineCacheModel {
    /**
     * Package-private names, so other classes in the package can use the same file and keys.
     */
    static final String PREFS = "mine_cache";
    static final String KEY_ENABLED = "interstitial_enabled";
    static final String KEY_INTERVAL = "interstitial_interval";
    static final String KEY_COUNT = "interstitial_count";
    private static final int DEFAULT_INTERVAL = 3;

    private final SharedPreferences prefs;

    public MineCacheModel(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isInterstitialEnabled() {
        return prefs.getBoolean(KEY_ENABLED, true);
    }

    public int getInterstitialCount() {
        return prefs.getInt(KEY_COUNT, 0);
    }

    public int getInterstitialInterval() {
        return prefs.getInt(KEY_INTERVAL, DEFAULT_INTERVAL);
    }

    /** Counts one more showing of the screen. */
    public void updateCache() {
        // Reads the count and then writes it back plus one, so three calls from the default leave
        // it at 3; apply writes in the background.
        prefs.edit().putInt(KEY_COUNT, getInterstitialCount() + 1).apply();
    }
}
