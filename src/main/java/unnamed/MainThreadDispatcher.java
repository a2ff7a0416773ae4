/*
 * Posts to one Handler on the main looper, so actions run on the main thread whatever thread posts
 * them.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs actions on the main thread.
 */
public final class MainThreadDispatcher {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadDispatcher() {
    }

    public static void post(Runnable action) {
        HANDLER.post(action);
    }

    public static void postDelayed(Runnable action, long delayMillis) {
        HANDLER.postDelayed(action, delayMillis);
    }

    public static void removeCallbacks(Runnable action) {
        // Removes only the pending posts of this same Runnable object.
        HANDLER.removeCallbacks(action);
    }
}
