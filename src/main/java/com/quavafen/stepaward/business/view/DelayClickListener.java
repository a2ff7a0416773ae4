/*
 * Drops repeat clicks on the same view that come within one second of the last accepted click, but
 * still sends every click to analytics tracking. isFastClick keeps the last clicked view and the
 * time of its last accepted click, and onClick calls onDelayClick only when that check passes.
 */
package com.quavafen.stepaward.business.view;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @desc: 延时的点击监听
 */
public abstract class DelayClickListener implements View.OnClickListener {


    private static final long CLICK_INTERVAL_MS = 1000;

    private View lastView;
    private long lastClickTime;

    /**
     * 是否为短时间内连续点击
     *
     * @param v 当前点击控件
     * @return true:短时间内相同控件连续点击； false:短时间内没有相同控件被点击
     */
    private boolean isFastClick(View v) {
        // A click on a different view always passes and restarts the timer for that view.
        if (lastView != v) {
            lastView = v;
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        
        long time = System.currentTimeMillis();
        long elapsed = time - lastClickTime;
        
        // A negative gap, as when the clock is set back, is not treated as fast and resets the
        // reference time.
        if ( 0 <= elapsed && elapsed <= CLICK_INTERVAL_MS) {
            return true;
        }

        lastClickTime = time;
        return false;
    }

    public abstract void onDelayClick(View v);
    
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (!isFastClick(view)) {
            onDelayClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
