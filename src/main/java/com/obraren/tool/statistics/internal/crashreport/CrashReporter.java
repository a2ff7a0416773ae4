/*
 * Singleton crash handler. Callers set the report address, interaction mode and notification
 * resources, call init with a context, and then call start, which installs the reporter as the
 * default handler and keeps the one it replaces. On a crash it writes a text file into the app's
 * files directory, may post a notification, and then passes the crash to the kept handler. disable
 * puts that handler back.
 */
package com.obraren.tool.statistics.internal.crashreport;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.obraren.tool.statistics.CrashReportSetup;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Catches uncaught exceptions while started: writes a report of each into the app's files (with the
 * report address), tells the user as the interaction mode says, then hands the crash on to the handler
 * that was there before.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private static final String CHANNEL = "crash_report";

    private Uri reportUri;
    private ReportingInteractionMode interactionMode;
    private Bundle notificationConfig = new Bundle();
    private Context context;
    private Thread.UncaughtExceptionHandler previous;
    private boolean started;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void setReportUri(Uri reportUri) {
        this.reportUri = reportUri;
    }

    public void setInteractionMode(ReportingInteractionMode interactionMode) {
        this.interactionMode = interactionMode;
    }

    public void setNotificationConfig(Bundle notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The started guard and the shared lock with disable stop a second start from capturing this
     * reporter as its own previous handler, which would make it call itself.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        started = true;
    }

    public synchronized void disable() {
        if (!started) {
            return;
        }
        // Restores the earlier handler only while this reporter is still the default, so a handler
        // installed afterwards is left in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        started = false;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            // Each crash gets its own file named by the current time in milliseconds, for example
            // crash-12345.txt. If init was never called, context is null and the catch below takes
            // the exception.
            File report = new File(context.getFilesDir(), "crash-" + System.currentTimeMillis() + ".txt");
            try (PrintWriter out = new PrintWriter(new FileWriter(report))) {
                out.println(reportUri);
                error.printStackTrace(out);
            }
            if (interactionMode == ReportingInteractionMode.NOTIFICATION) {
                notifyUser();
            }
        } catch (Exception e) {
            // A failure in writing or notifying is only logged, so the crash still reaches the
            // previous handler.
            Log.w("CrashReporter", "no crash report", e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }

    private void notifyUser() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(notificationConfig.getInt(CrashReportSetup.KEY_NOTIF_ICON))
                .setTicker(text(CrashReportSetup.KEY_NOTIF_TICKER))
                .setContentTitle(text(CrashReportSetup.KEY_NOTIF_TITLE))
                .setContentText(text(CrashReportSetup.KEY_NOTIF_TEXT))
                .build();
        // The fixed id from the channel name's hash means a later crash replaces the earlier
        // notification instead of adding another.
        manager.notify(CHANNEL.hashCode(), notification);
    }

    /**
     * Resource ids come from the bundle. 0, which getInt also returns for a missing key, means no
     * text and gives null.
     */
    private CharSequence text(String key) {
        int id = notificationConfig.getInt(key);
        return id == 0 ? null : context.getText(id);
    }
}
