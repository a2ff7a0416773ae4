/*
 * Sends one step_counter_init event that carries two booleans, started and success.
 */
package unnamed;

import com.obraren.tool.statistics.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports how the step counter started. */
public final class StepStatsReporter {
    private StepStatsReporter() {
    }

    public static void report(boolean started, boolean success) {
        try {
            // put with a fixed name and a boolean value does not fail, so the JSONException catch
            // below is left empty.
            SensorsTracker.trackEventSafely("step_counter_init",
                    new JSONObject().put("started", started).put("success", success));
        } catch (JSONException ignored) {
        }
    }
}
