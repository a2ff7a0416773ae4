/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): the SDK's facade. The app
 * starts it with its application and params; it opens the SDK's web pages in {@link CommonWebViewActivity}
 * and logs the behaviours it is told of. No ad network is reached: {@link #setAdFill} says whether
 * placeholder ads are served (they are, unless a test says otherwise).
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public final class SceneAdSdk {
    private static Application application;
    private static SceneAdParams params;
    private static volatile boolean adFill = true;

    private SceneAdSdk() {
    }

    public static void init(Application app, SceneAdParams sdkParams) {
        application = app;
        params = sdkParams;
    }

    public static Application getApplication() {
        return application;
    }

    public static SceneAdParams getParams() {
        return params;
    }

    public static String getPrdid() {
        return params == null ? "" : params.getPrdid();
    }

    /** No advertising-id service runs here: the OAID is unknown (empty). */
    public static MdidInfo getMdidInfo() {
        return new MdidInfo("");
    }

    public static void triggerBehavior(int type, String value) {
        LogUtils.logi(null, "behavior " + type + ": " + value);
    }

    /** Opens a page of the SDK (a URL) in its web page. */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class)
                .putExtra(CommonWebViewActivity.KEY_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the account-cancellation page. */
    public static void openLogoutPage(Activity activity) {
        launch(activity, com.obraren.tool.network.ApiUrl.getH5Server(activity) + "logout");
    }

    public static void setAdFill(boolean fill) {
        adFill = fill;
    }

    static boolean isAdFill() {
        return adFill;
    }
}
