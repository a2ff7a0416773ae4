/*
 * Stand-in for the step-counter library (a device library that no registry serves): counts the device's
 * steps through SensorManager's step counter. The sensor reports steps since boot; today's count is that
 * value less the value at the day's start, kept with the day it belongs to, and the total grows with each
 * new step. The listener hears whether a step counter exists, then every change.
 */
package com.youbale.stepcounter;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.youbale.stepcounter.bean.StepEvent;
import com.youbale.stepcounter.utils.StepUtils;

import java.util.Calendar;

public final class StepCounterHelper {
    private static final String KEY_BASELINE = "baseline";
    private static final String KEY_LAST = "last_counter";
    private static SensorEventListener registered;

    private StepCounterHelper() {
    }

    /** Listens for step changes; starting again replaces the previous listener. */
    public interface OnStepCounterListener {
        void onInit(boolean success);

        void onStepChange(StepEvent stepEvent);
    }

    /** Whether it is now the first hour of the day. */
    public static boolean isMidnight() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0;
    }

    public static synchronized void startStepCount(Context context, OnStepCounterListener listener) {
        Context app = context.getApplicationContext();
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        if (registered != null) {
            manager.unregisterListener(registered);
            registered = null;
        }
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            listener.onInit(false);
            return;
        }
        registered = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                long now = System.currentTimeMillis();
                int today = count(app, (int) event.values[0], now);
                listener.onStepChange(new StepEvent(today, now));
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        listener.onInit(manager.registerListener(registered, sensor, SensorManager.SENSOR_DELAY_NORMAL));
    }

    /** Makes the count of today this number of steps. */
    public static void saveStepNum(int steps, Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(StepUtils.KEY_TODAY, steps)
                .putInt(KEY_BASELINE, prefs.getInt(KEY_LAST, 0) - steps).apply();
    }

    private static int count(Context context, int counter, long now) {
        SharedPreferences prefs = prefs(context);
        String day = StepUtils.day(now);
        int last = prefs.getInt(KEY_LAST, -1);
        int today = prefs.getInt(StepUtils.KEY_TODAY, 0);
        int baseline = prefs.getInt(KEY_BASELINE, counter - today);
        if (!day.equals(prefs.getString(StepUtils.KEY_DAY, ""))) {
            baseline = counter;
        } else if (last < 0 || counter < last) {
            baseline = counter - today; // first reading, or the device restarted
        }
        int total = prefs.getInt(StepUtils.KEY_TOTAL, 0) + (last >= 0 && counter > last ? counter - last : 0);
        today = counter - baseline;
        prefs.edit().putString(StepUtils.KEY_DAY, day).putInt(StepUtils.KEY_TODAY, today).putInt(KEY_BASELINE, baseline)
                .putInt(KEY_LAST, counter).putInt(StepUtils.KEY_TOTAL, total).apply();
        return today;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(StepUtils.PREFS, Context.MODE_PRIVATE);
    }
}
