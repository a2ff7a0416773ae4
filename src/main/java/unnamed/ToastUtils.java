/*
 * Thin wrappers over Toast.makeText; show always uses the short duration and shows the toast at
 * once.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** The app's toasts. */
public final class ToastUtils {
    private ToastUtils() {
    }

    /**
     * Returns the toast without showing it, so callers pick the duration and call show themselves.
     */
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static void show(Context context, String text) {
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
