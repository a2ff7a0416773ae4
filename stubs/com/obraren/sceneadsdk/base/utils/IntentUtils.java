/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): starts an activity from
 * any context, through a pending intent.
 */
package com.obraren.sceneadsdk.base.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public final class IntentUtils {
    private IntentUtils() {
    }

    public static void launch(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).send();
        } catch (PendingIntent.CanceledException e) {
            LogUtils.loge(null, e.getMessage());
        }
    }
}
