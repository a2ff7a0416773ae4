/*
 * Picks the large icon for a push notification builder from the message's AppIconSetting. A
 * default-icon setting uses the resource id from Ꮅ.getmLargIcon() when it is nonzero, otherwise 㴙
 * with the message's upload package name. A non-default setting fetches the URL image through 㚕,
 * but only off the main thread, and falls back to 㴙 when that returns null.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.model.AppIconSetting;

public class LargeIconPushNotification extends com.meizu.cloud.pushsdk.notification.ub8a {

    public LargeIconPushNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    protected void 㣈(android.app.Notification.Builder builder, MessageV3 messageV3) {
        AppIconSetting iconSetting = messageV3.getmAppIconSetting();
        // With no AppIconSetting on the message, the builder is left without a large icon.
        if(iconSetting != null) {
            Bitmap bitmap;
            if(iconSetting.isDefaultLargeIcon()) {
                /**
                 * 开发者设置builder{@link PushNotificationBuilder}
                 * 1、如果没有设置，就以应用的Icon作为largIcon。
                 * 2、{@link PushNotificationBuilder}.mLargIcon
                 */
                if(Ꮅ == null || Ꮅ.getmLargIcon() == 0) {
                    // Also taken when Ꮅ is null, so the resource lookup below never dereferences a
                    // null Ꮅ.
                    bitmap = 㴙(ஊ, messageV3.getUploadDataPackageName());
                } else {
                    bitmap = BitmapFactory.decodeResource(ஊ.getResources(), Ꮅ.getmLargIcon());
                }
            } else {
                //推送通知没有使用defaultLargeIcon，需要下载
                if(Thread.currentThread() == ஊ.getMainLooper().getThread()) {
                    //不能在主线程下载网络图片
                    return;
                } else {
                    //在其他线程下载
                    bitmap = 㚕(iconSetting.getLargeIconUrl());
                    // A fetched bitmap is set here and the method returns at once. A null result
                    // falls through to 㴙 and is set by the shared call at the end.
                    if(bitmap != null) {
                        DebugLogger.i("AbstractPushNotification", "On other Thread down load largeIcon image success");
                        builder.setLargeIcon(bitmap);
                        return;
                    } else {
                        bitmap = 㴙(ஊ, messageV3.getUploadDataPackageName());
                    }
                }
            }
            // Shared exit for the default-icon branch and the failed-fetch fallback. The
            // main-thread case has already returned, so it never reaches this call.
            builder.setLargeIcon(bitmap);
        }
    }
}
