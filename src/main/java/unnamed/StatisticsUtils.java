package unnamed;

import com.obraren.tool.statistics.SensorsTracker;

import org.json.JSONObject;

/** Tracks an event through the analytics SDK. */
public final class StatisticsUtils {
    private StatisticsUtils() {
    }

    public static void track(String event, JSONObject props) {
        SensorsTracker.trackEventSafely(event, props);
    }
}
