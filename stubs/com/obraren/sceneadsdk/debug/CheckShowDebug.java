/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): shows what the SDK was
 * started with.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;
import android.app.AlertDialog;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

public class CheckShowDebug {
    private final Activity activity;

    public CheckShowDebug(Activity activity) {
        this.activity = activity;
    }

    public void showDebug() {
        new AlertDialog.Builder(activity)
                .setTitle("SceneAdSdk")
                .setMessage("prdid: " + SceneAdSdk.getPrdid())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
