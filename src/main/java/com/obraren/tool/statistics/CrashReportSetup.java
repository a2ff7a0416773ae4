/*
 * Installs a crash reporter for the app and lets a boolean in the default shared preferences
 * switch it on and off at runtime. start creates the instance and runs init. init registers the
 * instance as a preference listener and, when the flag is true or absent, configures CrashReporter
 * and starts it. The reporter is given a report URI, an interaction mode and a Bundle of
 * notification and dialog resource ids. Later changes to the flag either rerun the whole
 * configuration or disable the reporter. The KEY_ constants name the Bundle entries written by
 * createNotificationConfig.
 */
package com.obraren.tool.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.xmbranch.app.StepCipher;
import com.obraren.tool.statistics.internal.crashreport.CrashReportLogger;
import com.obraren.tool.statistics.internal.crashreport.CrashReporter;
import com.obraren.tool.statistics.internal.crashreport.ReportingInteractionMode;

/**
 * how to use? {@link CrashReportSetup#start(Context)}
 * <p>
 * how to stop?
 * {@link PreferenceManager#getDefaultSharedPreferences(Context)} then, set {@link CrashReportSetup#KEY_CRASH_ENABLED} false and commit.
 * <p>
 * how to resume use?
 * {@link PreferenceManager#getDefaultSharedPreferences(Context)} then, set {@link CrashReportSetup#KEY_CRASH_ENABLED} true and commit.
 */
public class CrashReportSetup implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String LOG_TAG = StepCipher.encrypt("");
    public static final String KEY_NOTIF_ICON = StepCipher.encrypt("");
    public static final String KEY_NOTIF_TICKER = StepCipher.encrypt("");
    public static final String KEY_NOTIF_TITLE = StepCipher.encrypt("");
    public static final String KEY_NOTIF_TEXT = StepCipher.encrypt("");
    public static final String KEY_DIALOG_ICON = StepCipher.encrypt("");
    public static final String KEY_DIALOG_TITLE = StepCipher.encrypt("");
    public static final String KEY_DIALOG_TEXT = StepCipher.encrypt("");
    public static final String KEY_EXTRA_A = StepCipher.encrypt("");
    public static final String KEY_EXTRA_B = StepCipher.encrypt("");
    public static final String KEY_EXTRA_C = StepCipher.encrypt("");
    private static final String KEY_CRASH_ENABLED = StepCipher.encrypt("");
    /** Kept here: SharedPreferences holds its listeners weakly. */
    private static CrashReportSetup instance;
    /**
     * Set in init and read by onSharedPreferenceChanged instead of the listener's own parameter,
     * so the listener relies on init having run first.
     */
    SharedPreferences preferences = null;
    private Context appContext = null;

    /**
     * set the crash handler
     */
    private void configureCrashReporter() {
        // Every setting is applied before init and start, so the reporter starts with them in
        // place. Re-enabling through the preference repeats this whole sequence on the object
        // returned by CrashReporter.getInstance().
        CrashReportLogger.logInfo(LOG_TAG, StepCipher.encrypt("") + appContext.getPackageName() + StepCipher.encrypt(""));
        CrashReporter reporter = CrashReporter.getInstance();
        reporter.setReportUri(getReportUri());
        reporter.setInteractionMode(getInteractionMode());
        reporter.setNotificationConfig(createNotificationConfig());
        reporter.init(appContext.getApplicationContext());
        reporter.start();
    }

    /**
     * Change report enable status by a change in preference
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // If not affected by change
        if (!KEY_CRASH_ENABLED.equals(key))
            return;

        // If need to enable crash report
        Boolean enable = false;
        try {
            // The default true means a missing key counts as enabled. A stored value of another
            // type makes getBoolean throw; that exception is swallowed and enable stays false.
            enable = this.preferences.getBoolean(KEY_CRASH_ENABLED, true);
        } catch (Exception e) {
        }

        if (enable)
            configureCrashReporter();
        else
            CrashReporter.getInstance().disable();
    }

    /**
     * init main
     */
    private void init(Context context) {
        appContext = context;

        // read preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The static instance field keeps this listener reachable after registration, so later
        // flag changes still reach onSharedPreferenceChanged.
        preferences.registerOnSharedPreferenceChangeListener(this);

        boolean enabled = false;
        try {
            // Same rule as the listener: an absent key means enabled, and a value of the wrong
            // type means disabled.
            enabled = preferences.getBoolean(KEY_CRASH_ENABLED, true);
        } catch (Exception e) {
        }

        if (enabled) {
            configureCrashReporter();
        } else {
            CrashReportLogger.logInfo(LOG_TAG, StepCipher.encrypt("") + appContext.getPackageName() + StepCipher.encrypt(""));
        }
    }

    /**
     * Start
     *
     * @param context context
     */
    public static void start(Context context) {
        // Each call replaces the stored instance with a new one and registers the new one as a
        // listener; the new instance reads the flag afresh.
        instance = new CrashReportSetup();
        instance.init(context);
    }

    /**
     * Set notification resource IDs
     */
    public Bundle createNotificationConfig() {
        // The Bundle holds resource ids, not text. KEY_EXTRA_A, KEY_EXTRA_B and KEY_EXTRA_C are
        // not filled here.
        Bundle bundle = new Bundle();

        // Notification bar
        bundle.putInt(KEY_NOTIF_ICON, android.R.drawable.stat_notify_error);
        bundle.putInt(KEY_NOTIF_TICKER, R.string.crash_notif_ticker_text);
        bundle.putInt(KEY_NOTIF_TITLE, R.string.crash_notif_title);
        bundle.putInt(KEY_NOTIF_TEXT, R.string.crash_notif_text);

        // Dialog
        bundle.putInt(KEY_DIALOG_ICON, android.R.drawable.ic_dialog_info);
        bundle.putInt(KEY_DIALOG_TITLE, R.string.crash_dialog_title);
        bundle.putInt(KEY_DIALOG_TEXT, R.string.crash_dialog_text);

        return bundle;
    }


    /**
     * 获取报告地址  需要自定义报告地址的可以重写该方法
     *
     * @return url
     */
    public String getReportUrl() {
        // getReportUri places this value between two fixed strings, so an override supplies only
        // the middle part of the address.
        return StepCipher.encrypt("");
    }


    public Uri getReportUri() {
        // The prefix, getReportUrl() and the suffix are joined into one string and parsed as a
        // whole; no part is escaped.
        return Uri.parse(StepCipher.encrypt("")
                + getReportUrl()
                + StepCipher.encrypt(""));
    }

    /**
     * 设置的交互模式
     *
     * @return mode
     */
    ReportingInteractionMode getInteractionMode() {
        // The interaction mode is fixed to NOTIFICATION for every configuration, including each
        // re-enable through the preference.
        return ReportingInteractionMode.NOTIFICATION;
    }

}
