/*
 * Forwards events to SensorsTracker.trackEventSafely, with a JSON properties object or without
 * one.
 */
package unnamed;

import com.obraren.tool.statistics.SensorsTracker;

import org.json.JSONObject;

/** Tracks an event through the analytics SDK. */
public final class StatsTracker {
    private StatsTracker() {
    }

    public static void onEvent(String event) {
        // An event without properties passes null as its properties.
        SensorsTracker.trackEventSafely(event, null);
    }

    public static void onEvent(String event, JSONObject props) {
        SensorsTracker.trackEventSafely(event, props);
    }
}
