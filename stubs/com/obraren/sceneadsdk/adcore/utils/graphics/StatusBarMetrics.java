/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): the status bar's size.
 */
package com.obraren.sceneadsdk.adcore.utils.graphics;

import android.content.res.Resources;

public final class StatusBarMetrics {
    private StatusBarMetrics() {
    }

    /** The status bar's height in pixels, or 0 when the system does not say. */
    public static int getHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
