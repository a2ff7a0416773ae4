package unnamed;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;

/**
 * 插件下载，使用系统 DownloadManager 下载插件文件
 */
class ApkDownloadPlugin extends PluginBase {

    private String title = StepCipher.encrypt("");

    private String description = StepCipher.encrypt("");

    private DownloadManager downloadManager;

    private long downloadId;

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            checkDownloadStatus();
        }
    };

    ApkDownloadPlugin(@NonNull Context context, PluginListBean plugin, @NonNull String sceneAdId) {
        super(context, plugin, sceneAdId);
    }

    @Override
    protected String getDownloadUrl() {
        return super.getDownloadUrl().replace(StepCipher.encrypt(""), StepCipher.encrypt(""));
    }

    /**
     * 检查下载状态
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(StepCipher.encrypt("")));
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    cursor.close();
                    onDownloadComplete();//插件下载成功
                    if (appContext != null && downloadReceiver != null) {
                        appContext.unregisterReceiver(downloadReceiver);
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    LogUtils.logw(StepCipher.encrypt(""), StepCipher.encrypt(""));
                    cursor.close();
                    onDownloadFailed(StepCipher.encrypt(""));
                    if (appContext != null && downloadReceiver != null) {
                        appContext.unregisterReceiver(downloadReceiver);
                    }
                    break;
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    void startDownload(String downloadUrl, String targetPath) {
        logMessage(StepCipher.encrypt("") + downloadUrl + StepCipher.encrypt("") + targetPath);
        boolean started = false;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setTitle(title);
        request.setDescription(description);
        request.setVisibleInDownloadsUi(false);
        File targetFile = new File(targetPath);
        logMessage(StepCipher.encrypt("") + targetFile.getAbsolutePath());
        request.setDestinationUri(Uri.fromFile(targetFile));
        if (downloadManager == null) {
            downloadManager = (DownloadManager) appContext.getSystemService(StepCipher.encrypt(""));
        }
        if (downloadManager != null) {
            try {
                downloadId = downloadManager.enqueue(request);
                started = true;
            } catch (Exception e) {
                e.printStackTrace();
                onDownloadFailed(e.getMessage());
            }
        } else {
            onDownloadFailed(StepCipher.encrypt(""));
        }

        if (started) {
            appContext.registerReceiver(downloadReceiver, new IntentFilter(StepCipher.encrypt("")));
        }
    }
}
