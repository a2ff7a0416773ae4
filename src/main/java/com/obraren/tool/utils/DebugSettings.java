/*
 * Reports debug mode as the application's debuggable flag, read fresh on every call through the
 * application context.
 */
package com.obraren.tool.utils;

/**
 * Whether the tool library runs in debug mode: it does in a debuggable build of the app.
 */
public final class DebugSettings {
    private DebugSettings() {
    }

    public static boolean isDebug() {
        return AppUtils.isDebuggable(AppUtils.getContext());
    }
}
