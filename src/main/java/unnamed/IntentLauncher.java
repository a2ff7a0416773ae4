/*
 * Static helpers that open other apps or screens through Intents, each reporting failure with a
 * false return instead of throwing. Several funnel through startActivitySafely, which catches any
 * exception from startActivity. openUri and openMarket also return false for a null context or
 * empty input before building an intent. openQqChat chains a chat link with a store-page fallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;

public class IntentLauncher {

    public static void openQqChat(Context context) {
        // If nothing handles the chat link, startActivitySafely returns false and the store page
        // for the chat app's package opens instead; the fallback's own result is ignored.
        if (!startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")))){
            openMarket(context, "com.tencent.mobileqq");
        }
    }

    /**
     * 启动app
     *
     * @param packageName 包名
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage returns null for a package that is absent or has no
            // launcher activity; startActivity then throws, and the catch turns that into false.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(launchIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 打开指定link
     *
     * @param context 用于启动指定link的上下文
     * @param link    指定的连接
     */
    public static boolean openUri(Context context, String link) {
        if (context == null) return false;
        if (TextUtils.isEmpty(link)) return false;
        Uri uri = Uri.parse(link);
        if (null == uri) return false;
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivitySafely(context, launchIntent);
    }


    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 提示安装apk
     *
     * @param path    apk地址
     * @param context 打开页面的Context
     */
    public static boolean installApk(String path, Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivitySafely(context, intent);
    }


    public static boolean openMarket(Context context, String packageName) {
        if (context == null) return false;
        if (TextUtils.isEmpty(packageName)) return false;
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, uri);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivitySafely(context, launchIntent);
    }


    public static void noopOne() {
    }

    public static void noopTwo() {
    }

    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int code) {
        try {
            // Same catch-all as startActivitySafely, but the result comes back to the activity's
            // onActivityResult under request code code.
            activity.startActivityForResult(intent, code);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void openWebPage(String htmlUrl, String title, boolean controlPageBack, boolean showToolbar, boolean showTitle, boolean usePost, boolean withHead) {
        try {
            // The built link is not used further
            String.format("exampleapp://com.example.app/web/CommonWebViewActivity?htmlUrl=%1$s&title=%2$s&controlPageBack=%3$b&showToolbar=%4$b&showTitle=%5$b&usePost=%6$b&withHead=%7$b",
                    URLEncoder.encode(htmlUrl, "UTF-8"), title, controlPageBack, showToolbar, showTitle, usePost, withHead);
        } catch (Exception e) {

        }

    }
}
