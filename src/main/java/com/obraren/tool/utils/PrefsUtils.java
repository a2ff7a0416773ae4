/*
 * Typed get and put helpers over the application's default SharedPreferences, which ApiUrl reads
 * for a stored server choice.
 */
package com.obraren.tool.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application's default preferences.
 */
public final class PrefsUtils {
    private PrefsUtils() {
    }

    /**
     * Looked up on every call instead of being kept in a field; the framework returns the same
     * instance for the same file.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so an immediate get
        // sees the new value, but a crash right afterwards may lose it.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
