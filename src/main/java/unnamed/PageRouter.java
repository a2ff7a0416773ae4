/*
 * Sends a page string to one of two openers: http or https addresses go to SceneAdSdk.launch, and
 * anything else is built into an ARouter path and navigated from the context.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/** Opens a page: a web address in the web page, anything else as a router path. */
public final class PageRouter {
    private PageRouter() {
    }

    public static void route(Context context, String page) {
        if (page.startsWith("http://") || page.startsWith("https://")) {
            SceneAdSdk.launch(context, page);
        } else {
            ARouter.getInstance().build(page).navigation(context);
        }
    }
}
