/*
 * Makes an activity's status bar transparent and lays the content out beneath it, with dark status
 * bar icons for light pages.
 */
package com.obraren.tool.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    /** Lets the content draw under a transparent status bar, with dark icons on a light page. */
    public static void setTranslucent(Activity activity, boolean lightBackground) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE extends the content under the status bar without
        // hiding the bar. setSystemUiVisibility replaces every earlier flag on the decor view, so
        // a call with lightBackground false also clears a light flag set before.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (lightBackground) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
