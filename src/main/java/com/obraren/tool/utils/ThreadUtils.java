/*
 * Forwards the action and its delay in milliseconds unchanged to MainThreadDispatcher.postDelayed;
 * the delay is not checked here.
 */
package com.obraren.tool.utils;

import unnamed.MainThreadDispatcher;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    /** Runs the action on the main thread after the delay. */
    public static void runDelayed(Runnable action, long delayMillis) {
        MainThreadDispatcher.postDelayed(action, delayMillis);
    }
}
