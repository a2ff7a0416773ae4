/*
 * Installs a process-wide uncaught-exception handler that passes each throwable to u375c and then
 * hands it on to the default handler that was set before install.
 */
package unnamed;

import com.mob.tools.u375c;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static boolean reportEnabled;
	private static boolean installed;
	private static Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {}

	public static void disableReport() {
		CrashHandler.reportEnabled = false;
	}

	public static void markInstalled() {
		CrashHandler.installed = true;
	}

	public static void enableReport() {
		CrashHandler.reportEnabled = true;
	}

	public static void install() {
		// Skipped once markInstalled has been called; install itself never sets the flag.
		if (!installed) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		}
	}

	public void uncaughtException(Thread thread, Throwable throwable) {
		// The first u375c call runs only while reporting is enabled, which starts false, and the
		// second call always runs.
		if (reportEnabled) {
			u375c.ஊ().ⷓ(throwable);
		}
		u375c.ஊ().ஊ(throwable);
		// Chaining to the earlier handler keeps whatever crash handling was in place before
		// install.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		}
	}
}
