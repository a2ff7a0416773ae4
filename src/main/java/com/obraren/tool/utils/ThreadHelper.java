/*
 * Forwards the action unchanged to MainThreadDispatcher.post and keeps no state.
 */
package com.obraren.tool.utils;

import unnamed.MainThreadDispatcher;

public final class ThreadHelper {
    private ThreadHelper() {
    }

    /** Runs the action on the main thread. */
    public static void post(Runnable action) {
        MainThreadDispatcher.post(action);
    }
}
