package unnamed;

import com.obraren.tool.statistics.SensorsTracker;

/** Tracks a key and its value through the analytics SDK. */
public final class EventTracker {
    private EventTracker() {
    }

    public static void track(String key, String value) {
        SensorsTracker.trackKeyValueEvent(key, value);
    }
}
