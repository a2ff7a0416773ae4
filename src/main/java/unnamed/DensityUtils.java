/*
 * Converts dp to pixels with the system display density; at density 2.75, 16 dp gives 44 px.
 */
package unnamed;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    /** Density-independent pixels to pixels on this screen, rounded. */
    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
