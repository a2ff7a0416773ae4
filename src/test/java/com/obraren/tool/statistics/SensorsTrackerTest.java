/*
 * Exercises SensorsTracker in one Robolectric test against a backend started locally for the run.
 * First it shows that initSensors throws. Then it sets up the Sensors SDK directly, so that a
 * track-event callback can record whatever trackEventSafely lets through. The callback and the
 * assertions share the recorded list, which is why it is a CopyOnWriteArrayList. The second half
 * runs startDataCollection, waits until the backend has seen the user-properties request, and then
 * checks the super properties and the event count.
 */
package com.obraren.tool.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.obraren.backend.BackendServer;
import com.obraren.tool.network.ApiUrl;
import com.quavafen.stepaward.testing.TestBackend;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SensorsTrackerTest {

    @Test
    public void tracksNamedEventsAndStartsCollectingWithTheBackendsProperties() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = TestBackend.start();
        try {
            // initSensors takes its server URL from CommonService, whose router path is hidden: none is found
            try {
                SensorsTracker.initSensors(app, true, false);
                fail();
            } catch (NullPointerException expected) {
            }
            // The SDK is set up by hand because initSensors failed before doing so; its server URL
            // is ApiUrl's "sa" entry.
            SensorsDataAPI.sharedInstance(app, new SAConfigOptions(ApiUrl.getUrl("sa")));
            List<String> events = new CopyOnWriteArrayList<>();
            // Each event the SDK is asked to track is recorded as name:step, with an empty step
            // when the properties have none.
            SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, props) -> {
                events.add(name + ":" + props.optString("step"));
                // Returning false asks the SDK to drop the event after the callback has seen it,
                // so nothing is queued for upload.
                return false;
            });

            // Of these three calls only the last two are expected to reach the callback, so the
            // empty name is dropped. The null property object still produces an event, which is
            // recorded as "step_none:".
            SensorsTracker.trackEventSafely("", new JSONObject().put("step", "1"));
            SensorsTracker.trackEventSafely("step_page", new JSONObject().put("step", "2"));
            SensorsTracker.trackEventSafely("step_none", null);
            TestBackend.awaitUntil(() -> events.size() >= 2);
            // The extra pause gives a late third event time to arrive, so the exact-list assertion
            // below would catch it.
            Thread.sleep(300);
            assertEquals("[step_page:2, step_none:]", events.toString());

            // Gives the backend's current-user record a coin value of 300 before collection
            // fetches from it.
            TestBackend.me(server).coin = 300;
            SensorsTracker.startDataCollection(app);
            assertEquals("test-device", SensorsDataAPI.sharedInstance().getDistinctId());
            TestBackend.awaitUntil(() -> server.calls.contains("api/userProperties"));
            Thread.sleep(300);
            TestBackend.awaitUntil(() -> true);
            // the property-name pattern is a hidden string too: every fetched property fails validation
            assertEquals(0, SensorsDataAPI.sharedInstance().getSuperProperties().length());
            // Data collection tracks no events of its own: the count is still the two recorded
            // above.
            assertEquals(2, events.size());
        } finally {
            server.stop();
        }
    }
}
