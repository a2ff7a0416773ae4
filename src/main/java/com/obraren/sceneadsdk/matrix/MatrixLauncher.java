package com.obraren.sceneadsdk.matrix;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.base.utils.IntentUtils;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MainThreadDispatcher;

/**
 * 应用间启动及通知工具类
 */
public class MatrixLauncher {

    private static final List<LaunchListener> listeners = new CopyOnWriteArrayList<>();

    private static String pendingPackage;
    private static String pendingExtra;

    static void dispatchLaunch(Context context, String packageName, @Nullable String extraData) {
        if (!TextUtils.isEmpty(packageName)) {
            MainThreadDispatcher.post(() -> sendToProvider(packageName, context, extraData));
        } else {
            LogUtils.logw(null, StepCipher.encrypt(""));
        }

        if (listeners.isEmpty()) {
            pendingPackage = packageName;
            pendingExtra = extraData;
        } else {
            for (LaunchListener item : listeners) {
                item.onLaunch(packageName, extraData);
            }
        }
    }

    public static boolean startActivity(Context context, String packageName, @Nullable String extra) {
        boolean isEnabled = isPackageEnabled(context, packageName);
        if(!isEnabled) {
            return false;
        }

        //准备启动目标应用
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, StepCipher.encrypt("")));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //额外数据

        String currentPackage = context.getPackageName();
        intent.putExtra(StepCipher.encrypt(""), currentPackage);
        intent.putExtra(StepCipher.encrypt(""), extra);

        //启动
        if (DeviceUtils.canStartActivityDirectly(context)) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.loge(null, e.getMessage());
                return false;
            }
        } else {
            IntentUtils.launch(context, intent);
        }
        return true;
    }

    public static boolean isPackageEnabled(Context context, String packageName) {
        //读取应用的 meta-data 配置
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context
                    .getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        boolean isEnabled = false;
        if (applicationInfo != null && applicationInfo.metaData != null) {
            isEnabled = applicationInfo.metaData.getBoolean(StepCipher.encrypt(""));
        }

        LogUtils.logi(null, StepCipher.encrypt("")
                + packageName + StepCipher.encrypt("") + isEnabled + StepCipher.encrypt(""));
        return isEnabled;
    }


    private static void sendToProvider(String packageName, Context context, String extraData) {
        String authority = packageName + StepCipher.encrypt("");
        Uri uri = Uri.parse(StepCipher.encrypt("") + authority + StepCipher.encrypt("") + StepCipher.encrypt(""));
        ContentValues values = new ContentValues();

        String currentPackage = context.getPackageName();
        values.put(StepCipher.encrypt(""), currentPackage);
        values.put(StepCipher.encrypt(""), extraData);

        try {
            context.getContentResolver().insert(uri, values);
            LogUtils.logi(null, StepCipher.encrypt(""));
        } catch (IllegalArgumentException | SecurityException e) {
            LogUtils.loge(null, e.getMessage());
        }
    }

    public static boolean checkProvider(Context context, String packageName) {
        String authority = packageName + StepCipher.encrypt("");
        Uri uri = Uri.parse(StepCipher.encrypt("") + authority + StepCipher.encrypt("") + StepCipher.encrypt(""));

        //匹配的结果
        int code = -1;

        Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
        if (returnCursor != null && returnCursor.moveToPosition(0)) {
            String currentPackage = returnCursor.getString(returnCursor.getColumnIndex(StepCipher.encrypt("")));
            code = returnCursor.getInt(returnCursor.getColumnIndex(StepCipher.encrypt("")));
            LogUtils.logi(null, StepCipher.encrypt("")
                    + currentPackage + StepCipher.encrypt("") + code);
        }

        if (returnCursor != null) {
            returnCursor.close();
        }

        return code == 1001;
    }

    static void dispatchToListeners(String packageName, String extraData) {
        for (LaunchListener item : listeners) {
            item.onProviderLaunch(packageName, extraData);
        }
    }

    public static void addListener(LaunchListener listener) {
        if (!TextUtils.isEmpty(pendingPackage)) {
            listener.onLaunch(pendingPackage, pendingExtra);
        }
        listeners.add(listener);
    }

    public static void removeListener(LaunchListener listener) {
        listeners.remove(listener);
    }
}
