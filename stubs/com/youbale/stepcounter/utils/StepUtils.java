/*
 * Stand-in for the step-counter library (a device library that no registry serves): what it keeps of
 * the count, read back.
 */
package com.youbale.stepcounter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StepUtils {
    public static final String PREFS = "step_counter";
    public static final String KEY_DAY = "day";
    public static final String KEY_TODAY = "today_steps";
    public static final String KEY_TOTAL = "total_steps";

    private final SharedPreferences prefs;

    public StepUtils(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the time falls on the day today's count belongs to. */
    public boolean isTheSameDay(long millis) {
        return day(millis).equals(prefs.getString(KEY_DAY, ""));
    }

    /** All the steps counted on this device, over every day. */
    public int getTotalStepNum() {
        return prefs.getInt(KEY_TOTAL, 0);
    }

    public static String day(long millis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
    }
}
