/*
 * Sets a placeholder view's layout height to the real status bar height that StatusBarMetrics
 * reads from the resources.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.utils.graphics.StatusBarMetrics;

/** Makes a page's fake status bar as tall as the real one. */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void adjustStatusBar(Context context, View fakeStatusBar) {
        // The view must already have layout params, as it does once inflated inside a parent;
        // otherwise params is null and the next line throws.
        ViewGroup.LayoutParams params = fakeStatusBar.getLayoutParams();
        params.height = StatusBarMetrics.getHeight(context.getResources());
        // Setting the params again is what requests a new layout at the new height.
        fakeStatusBar.setLayoutParams(params);
    }
}
