/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): puts launch parameters into
 * an intent.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Intent;

import org.json.JSONObject;

import java.util.Iterator;

public final class LaunchIntentHelper {
    private LaunchIntentHelper() {
    }

    /** Each parameter becomes a string extra. */
    public static void putParams(Intent intent, JSONObject params) {
        if (params == null) {
            return;
        }
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, params.optString(key));
        }
    }

    public static void putExtra(Intent intent, String key, String value) {
        intent.putExtra(key, value);
    }
}
