package com.obraren.sceneadsdk.matrix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 供其他应用查询检测及通知启动的内容提供者
 */
public class MatrixProvider extends ContentProvider {
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * 内容提供者返回的字段列名，用以接收匹配数据
     */
    private static final String[] columnNames = new String[]{StepCipher.encrypt(""), StepCipher.encrypt("")};

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int code = uriMatcher.match(uri);
        if(code == 1001) {
            return buildCursor(code, StepCipher.encrypt(""));
        } else if(code == UriMatcher.NO_MATCH) {
            return buildCursor(code, StepCipher.encrypt(""));
        }
        return buildCursor(-1,StepCipher.encrypt(""));
    }


    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        int code = uriMatcher.match(uri);
        if(values == null) {
            LogUtils.logw(null, StepCipher.encrypt(""));
            return null;
        }

        if(code == 1002) {
            String packageName = values.getAsString(StepCipher.encrypt(""));
            String extraData = values.getAsString(StepCipher.encrypt(""));

            if(!TextUtils.isEmpty(packageName)) {
                LogUtils.logi(null, StepCipher.encrypt("") + packageName + StepCipher.encrypt(""));
                MatrixLauncher.dispatchToListeners(packageName, extraData);
                return null;
            } else {
                LogUtils.logw(null, StepCipher.encrypt(""));
            }
        }
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public boolean onCreate() {
        String authority = getContext().getPackageName() + StepCipher.encrypt("");
        uriMatcher.addURI(authority, StepCipher.encrypt(""), 1001);
        uriMatcher.addURI(authority, StepCipher.encrypt(""), 1002);
        return true;
    }

    private Cursor buildCursor(int code, String message) {
        MatrixCursor cursor = new MatrixCursor(columnNames);
        cursor.addRow(new Object[]{code, message});
        return cursor;
    }
}
