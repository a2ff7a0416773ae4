/*
 * Checks that CrashReportSetup installs CrashReporter as the default uncaught-exception handler as
 * a boolean in the default shared preferences says, and follows later changes to it. The handler
 * found when the test object is built is kept, and the @After step disables the reporter and puts
 * that handler back, so no test leaves its handler behind for the next.
 */
package com.obraren.tool.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.obraren.tool.statistics.internal.crashreport.CrashReporter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportSetupTest {
    /**
     * Captured when the test instance is built, before any test method runs.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        CrashReporter.getInstance().disable();
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void startsAsThePreferenceSaysAndFollowsItsChanges() {
        Application app = RuntimeEnvironment.getApplication();
        // the preference's key is a hidden string: with the stand-in it is ""
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("", false).commit();
        // With the flag false, start leaves the existing handler in place.
        CrashReportSetup.start(app);
        assertSame(original, Thread.getDefaultUncaughtExceptionHandler());
        // SharedPreferences holds change listeners weakly, so the collection here checks that
        // CrashReportSetup keeps its listener alive for the changes below.
        System.gc();

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("", true).commit();
        // Turning the flag on installs the reporter without another call to start.
        assertSame(CrashReporter.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        Thread.UncaughtExceptionHandler[] handedOn = new Thread.UncaughtExceptionHandler[1];
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("", false).commit();
        // Turning the flag off takes the reporter out again.
        assertNotSame(CrashReporter.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        // A recording handler stands in as the default before re-enabling, so the reporter has a
        // handler to pass the exception on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = Thread.getDefaultUncaughtExceptionHandler());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("", true).commit();
        // The recorder runs with the reporter still the default handler, which shows the reporter
        // passes the exception on to the handler it replaced.
        CrashReporter.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertSame(CrashReporter.getInstance(), handedOn[0]);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Handling one exception posts one notification and writes one file whose name starts with
        // "crash-".
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(1, app.getFilesDir().list((dir, name) -> name.startsWith("crash-")).length);
    }

    @Test
    public void startsWhenThePreferenceIsUnset() {
        // An unset flag counts as on, so start installs the reporter.
        CrashReportSetup.start(RuntimeEnvironment.getApplication());
        assertSame(CrashReporter.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }
}
