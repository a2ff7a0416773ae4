/*
 * Wraps the private stepaward_prefs file: puts gather in one editor and are written by apply,
 * while reads go straight to the stored values.
 */
package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's business preferences: values are put, then applied together.
 */
public final class SharedPrefs {
    private static final String NAME = "stepaward_prefs";
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private SharedPrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(Context context) {
        // Each call makes a new object with its own editor, so puts must be applied on the same
        // instance that took them.
        return new SharedPrefs(context);
    }

    public void putBoolean(String key, boolean value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putBoolean(key, value);
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
            // Cleared so that the next put starts a fresh editor.
            editor = null;
        }
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }
}
