/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): the SDK's debug
 * preferences.
 */
package com.obraren.sceneadsdk.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

public final class DebugPreferences {
    private static final DebugPreferences INSTANCE = new DebugPreferences();

    private DebugPreferences() {
    }

    public static DebugPreferences getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return SceneAdSdk.getApplication().getSharedPreferences("scenead_debug", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
