/*
 * Runs StepCounterManager against a step-counter sensor added to Robolectric's SensorManager and a
 * TestBackend server, moving the clock by hand to control when uploads happen. setUp clears the
 * manager's singleton, adds the sensor, starts the backend and registers the Subscriber, in that
 * order. The Subscriber collects posted step counts and restored totals. Sensor readings go in
 * through step, and the checks read upload calls from the server log and the private baseline by
 * reflection.
 */
package com.quavafen.stepaward.module.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.obraren.backend.BackendServer;
import com.quavafen.stepaward.business.event.StepCountEvent;
import com.quavafen.stepaward.testing.TestBackend;
import com.youbale.stepcounter.bean.StepEvent;
import com.youbale.stepcounter.utils.StepUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.youbale.stepcounter") // the counter's clock is then Robolectric's
public class StepCountingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write lists hold events that may be posted from other threads while the test thread
     * reads them.
     */
    private final List<Integer> counts = new CopyOnWriteArrayList<>();
    private final List<Integer> restored = new CopyOnWriteArrayList<>();
    private BackendServer server;
    private Sensor sensor;

    public class Subscriber {
        @Subscribe
        public void onCount(StepCountEvent event) {
            counts.add(event.getSteps());
        }

        @Subscribe
        public void onRestored(StepEvent event) {
            restored.add(event.getTodayStepNum());
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @Before
    public void setUp() throws Exception {
        Field instance = StepCounterManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a singleton made by an earlier test holds that test's application
        sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The sensor is added before the manager is built, so the manager can find a step counter.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        server = TestBackend.start();
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
        server.stop();
    }

    @Test
    public void countsUploadsAndFollowsTheBackend() {
        TestBackend.me(server).steps = 500;
        StepCounterManager manager = StepCounterManager.getInstance(app);
        // The preferences are cleared after the singleton exists and before the reload, so the
        // reload runs as a first start.
        app.getSharedPreferences("stepaward_prefs", Context.MODE_PRIVATE).edit().clear().commit(); // a new install
        manager.reloadStepCounting(); // first run: counting waits for the backend's record of today
        // The baseline becomes the backend's 500 steps for today.
        TestBackend.awaitUntil(() -> baseline(manager) == 500);

        // Moving the clock 5 s ahead lets the first reading be uploaded.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // The first reading, 100, becomes the device's zero point: the count is 500 + 0 = 500. The
        // next reading, 110, gives 500 + (110 - 100) = 510 without another upload.
        step(100);
        TestBackend.awaitUntil(() -> uploads() == 1);
        assertEquals(List.of(500), restored);
        assertEquals(List.of(500), counts);
        step(110);
        assertEquals(List.of(500, 510), counts);
        assertEquals(1, uploads());
        // Uploads are at least 4000 ms apart: 3999 ms after the last upload nothing is sent, and 1
        // ms more allows the 112 reading, which gives 500 + 12 = 512.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3999));
        step(111);
        settle();
        assertEquals(1, uploads());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        step(112);
        TestBackend.awaitUntil(() -> uploads() == 2);
        TestBackend.awaitUntil(() -> TestBackend.me(server).steps == 512);

        // While uploads are blocked, counting goes on (520 is posted) but nothing is sent.
        StepPrefs.setUploadBlocked(app, true);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        step(120);
        settle();
        assertEquals(Integer.valueOf(520), counts.get(counts.size() - 1));
        assertEquals(2, uploads());
        StepPrefs.setUploadBlocked(app, false);

        // With a sync requested, reading 130 leads to two uploads, which takes the total from 2 to
        // 4; the device total becomes 130 - 100 = 30.
        TestBackend.me(server).syncRequested = true;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        step(130);
        // the sync request uploads the device's total and counting starts again
        TestBackend.awaitUntil(() -> uploads() == 4);
        assertEquals(30, new StepUtils(app).getTotalStepNum());
        // The sync does not post another restored total.
        assertEquals(List.of(500), restored);

        StepPrefs.setPendingReset(app, true);
        manager.reloadStepCounting();
        // The pending reset makes the reload call the reset endpoint, which takes the count to 2,
        // and the flag is cleared afterwards.
        TestBackend.awaitUntil(() -> server.calls.stream().filter("api/step/reset"::equals).count() == 2);
        assertFalse(StepPrefs.isPendingReset(app));
    }

    @Test
    public void prefsKeepTheirFlagsAndTheAppSchedulesTheWorker() {
        StepPrefs.setSkipUpload(app, true);
        assertTrue(StepPrefs.isSkipUpload(app));
        // The first call uses up the flag, so the second call returns false.
        StepPrefs.consumeFirstRunFlag(app);
        assertFalse(StepPrefs.consumeFirstRunFlag(app));

        // The application enqueues the worker by itself, tagged with StepWorker's class name; the
        // test waits for it to appear.
        TestBackend.awaitUntil(() -> work().size() == 1);
        assertEquals(WorkInfo.State.ENQUEUED, work().get(0).getState());
    }

    private void step(int counter) {
        // Sends the reading to every registered listener, in the way a real step-counter sensor
        // reports its running total.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{counter}).build());
        TestBackend.awaitUntil(() -> true);
    }

    private List<WorkInfo> work() {
        try {
            return WorkManager.getInstance(app).getWorkInfosByTag(StepWorker.class.getName()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int baseline(StepCounterManager manager) {
        try {
            // Reads the private baseline by reflection, so the test can wait until the backend's
            // value has been applied.
            Field field = StepCounterManager.class.getDeclaredField("savedStepBaseline");
            field.setAccessible(true);
            return field.getInt(manager);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void settle() {
        try {
            // Waiting 300 ms gives any background upload time to reach the server before a test
            // asserts that none happened.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        TestBackend.awaitUntil(() -> true);
    }

    private long uploads() {
        return server.calls.stream().filter("api/step/upload"::equals).count();
    }
}
