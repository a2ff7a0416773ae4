/*
 * Unit-tests DelayClickListener's repeat guard, LeafLoadingView's progress stepping, auto-play and
 * leaf positions, and XmailiHeader's response to refresh states. The helpers at the bottom read
 * and write LeafLoadingView's private state through reflection. Renaming its fields progress,
 * leaves or headerBitmap, or a leaf's startTime, x, y or type, breaks these tests. Time comes from
 * Robolectric's shadow clock and main looper, so nothing waits in real time except the bounded
 * loop for tracked events.
 */
package com.quavafen.stepaward.business.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.obraren.stepaward.business.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class BusinessViewsTest {

    @Test
    @Config(instrumentedPackages = "com.quavafen.stepaward.business.view") // its clock is then Robolectric's
    public void delayClickSwallowsRepeatsOnTheSameViewWithinASecond() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Sensors SDK is set up with click auto-tracking, and the callback records every event
        // name; the "&& false" makes it return false after adding.
        SensorsDataAPI.sharedInstance(activity, new SAConfigOptions("http://localhost/sa"));
        SensorsDataAPI.sharedInstance().enableAutoTrack(Collections.singletonList(SensorsDataAPI.AutoTrackEventType.APP_CLICK));
        List<String> tracked = new CopyOnWriteArrayList<>();
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, props) -> tracked.add(name) && false);

        List<View> passed = new ArrayList<>();
        DelayClickListener listener = new DelayClickListener() {
            @Override
            public void onDelayClick(View v) {
                passed.add(v);
            }
        };
        View a = new View(activity);
        View b = new View(activity);
        // Trace: a at 0 passes. a at 1000 is swallowed, so exactly one second still counts as a
        // repeat. b at 1000 passes as a different view. a at 1600 and a at 2601 both pass.
        listener.onClick(a);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        listener.onClick(a);
        listener.onClick(b);
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        listener.onClick(a);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
        listener.onClick(a);
        assertEquals(List.of(a, b, a, a), passed);
        // All five onClick calls, the swallowed one included, are expected as tracked events; the
        // loop drains the main looper for up to five seconds while they arrive.
        long end = System.currentTimeMillis() + 5000;
        while (tracked.size() < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5, tracked.size());
    }

    @Test
    public void leafProgressStepsDownThenUpAndWraps() throws Exception {
        LeafLoadingView view = new LeafLoadingView(RuntimeEnvironment.getApplication(), null);
        // Each step moves progress by one: from 2 it counts down to 0, then turns and counts up.
        view.setProgress(2);
        step(view);
        assertEquals(1, progress(view));
        step(view);
        assertEquals(0, progress(view));
        step(view);
        assertEquals(1, progress(view));
        // At 100 a step still goes up once, to 101, and the next step wraps to 0 before counting
        // up again.
        view.setProgress(100);
        step(view);
        assertEquals(101, progress(view));
        step(view);
        assertEquals(0, progress(view));
        step(view);
        assertEquals(1, progress(view));

        view.setAutoPlay(true);
        // Idling 99 ms is not enough for the first auto-play step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals(1, progress(view));
        runUntilNextStep(view);
        assertEquals(2, progress(view));
        runUntilNextStep(view);
        assertEquals(3, progress(view));
        // Turning auto-play off stops further steps, even when the looper is fully drained.
        view.setAutoPlay(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, progress(view));
    }

    @Test
    public void leavesFollowProgressAndDraw() throws Exception {
        LeafLoadingView view = new LeafLoadingView(RuntimeEnvironment.getApplication(), null);
        // The header bitmap's size fixes where the leaves sit, so the expected positions below are
        // derived from it.
        Bitmap header = BitmapHolder.header(view);
        int headerWidth = header.getWidth();
        int headerHeight = header.getHeight();
        // With a 400 by 200 view the centre is (200, 100). For a 40 by 40 header, leaves sit at x
        // 180 at progress 0 and at x 140 at progress 100, with a base y of 70.
        view.onSizeChanged(400, 200, 0, 0);
        for (Object leaf : leaves(view)) { // every leaf past its random start delay
            Field startTime = leaf.getClass().getDeclaredField("startTime");
            startTime.setAccessible(true);
            // Backdating startTime by 1 ms puts every leaf past its start delay, so each draw
            // moves it.
            startTime.setLong(leaf, System.currentTimeMillis() - 1);
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));

        view.setProgress(0);
        view.draw(canvas);
        int baseY = 100 - headerHeight * 3 / 4;
        for (Object leaf : leaves(view)) {
            assertEquals(200 - headerWidth / 2f, (float) field(leaf, "x"), 0.5f);
            assertEquals(baseY, (float) field(leaf, "y"), 0f);
        }
        view.setProgress(100);
        view.draw(canvas);
        for (Object leaf : leaves(view)) {
            assertEquals(200 - headerWidth * 3 / 2, (float) field(leaf, "x"), 0f);
        }
        view.setProgress(50);
        view.draw(canvas);
        for (Object leaf : leaves(view)) {
            String type = field(leaf, "type").toString();
            // At progress 50 the y offset depends on the leaf type: MIDDLE sits 10 below the base,
            // LITTLE 10 above it and any other type 20 above it. With a base of 70 that gives 80,
            // 60 and 50.
            float expected = type.equals("MIDDLE") ? baseY + 10 : type.equals("LITTLE") ? baseY - 10 : baseY - 20;
            assertEquals(type, expected, (float) field(leaf, "y"), 0f);
        }
    }

    @Test
    public void headerFollowsTheRefreshState() {
        XmailiHeader plain = new XmailiHeader(RuntimeEnvironment.getApplication());
        TextView text = plain.findViewById(R.id.tv_refresh_content);
        GifDrawable gif = (GifDrawable) ((android.widget.ImageView) plain.findViewById(R.id.iv_refresh_icon)).getDrawable();
        // Pulling down shows the release text with the gif stopped, refreshing plays the gif, and
        // going back to None leaves the refreshing text in place.
        plain.onStateChanged(null, RefreshState.None, RefreshState.PullDownToRefresh);
        assertEquals("松开立即刷新", text.getText().toString());
        assertFalse(gif.isPlaying());
        plain.onStateChanged(null, RefreshState.PullDownToRefresh, RefreshState.Refreshing);
        assertEquals("正在刷新", text.getText().toString());
        assertTrue(gif.isPlaying());
        plain.onStateChanged(null, RefreshState.Refreshing, RefreshState.None);
        assertEquals("正在刷新", text.getText().toString());
    }

    private static void step(LeafLoadingView view) {
        // Delivers message 16 straight to the view's handler, so one step runs with no delay; the
        // tests show that it moves progress by one.
        view.handler.handleMessage(Message.obtain(view.handler, 16));
    }

    /** Runs main-looper tasks one at a time until the view steps: other components post there too. */
    private static void runUntilNextStep(LeafLoadingView view) throws Exception {
        int before = progress(view);
        // The loop is capped at 100 tasks, so a view that never steps ends it instead of hanging
        // the test.
        for (int i = 0; i < 100 && progress(view) == before; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static int progress(LeafLoadingView view) throws Exception {
        return (int) field(view, "progress");
    }

    private static List<?> leaves(LeafLoadingView view) throws Exception {
        return (List<?>) field(view, "leaves");
    }

    /**
     * Looks up only fields declared on the owner's own class, private ones included; inherited
     * fields are not found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static final class BitmapHolder {
        static Bitmap header(LeafLoadingView view) throws Exception {
            return (Bitmap) field(view, "headerBitmap");
        }
    }
}
