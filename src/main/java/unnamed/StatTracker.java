/*
 * Turns clicks and progress steps into key-value events sent through SensorsTracker.
 */
package unnamed;

import com.obraren.tool.statistics.SensorsTracker;

/** Tracks clicks and progress through the analytics SDK. */
public final class StatTracker {
    private StatTracker() {
    }

    public static void trackClick(String page, String button) {
        SensorsTracker.trackKeyValueEvent(page, button);
    }

    public static void trackProgress(String step, int progress) {
        // The progress number is sent as text; for example ("walk", 40) records "walk" with "40".
        SensorsTracker.trackKeyValueEvent(step, String.valueOf(progress));
    }
}
