package com.obraren.sceneadsdk.matrix;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 单像素页面，恢复时分发启动信息后立即关闭
 */
public class MatrixActivity extends AppCompatActivity {

    /**
     * 应用包名
     */
    private String targetPackage;
    /**
     * 额外数据
     */
    private String extraData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.START|Gravity.TOP);

        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);

        Bundle args = getIntent().getExtras();
        targetPackage = null;
        if(args != null) {
            targetPackage = args.getString(StepCipher.encrypt(""));
            extraData = args.getString(StepCipher.encrypt(""));
        }
        LogUtils.logi(null, StepCipher.encrypt("") + targetPackage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logi(null, StepCipher.encrypt(""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MatrixLauncher.dispatchLaunch(this, targetPackage, extraData);
        finish();
    }
}
