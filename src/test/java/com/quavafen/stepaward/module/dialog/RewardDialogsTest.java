/*
 * Drives the reward dialogs and the guide reward page on a bare AppCompatActivity host by clicking
 * their buttons, then idling the main looper so that queued ad loads, delays and posts run.
 * SceneAdSdk.setAdFill decides whether ads load, and restoreFill sets it back to true after every
 * test. Reward events reach the shared told list through an EventBus Subscriber. Tests that need
 * the backend start a TestBackend server and stop it in a finally block, so a failed assertion
 * still shuts the server down.
 */
package com.quavafen.stepaward.module.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.backend.BackendServer;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.RewardEvent;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.quavafen.stepaward.module.dialog.guide.start.GuideRewardStartDialogB;
import com.quavafen.stepaward.module.dialog.newUser.NewUserRewardDialog;
import com.quavafen.stepaward.module.dialog.stepReward.StepRewardDialog;
import com.quavafen.stepaward.testing.Routes;
import com.quavafen.stepaward.testing.TestBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {
    /**
     * JUnit 4 builds a new test instance for each test, so every test gets its own created and
     * resumed activity and an empty told list.
     */
    private final Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<Object> told = new ArrayList<>();

    public class Subscriber {
        @Subscribe
        public void onReward(RewardEvent event) {
            // Appends one value from each reward event's data, so a test can compare what was
            // posted, in order, with a plain list.
            told.add(event.getData().optString(""));
        }
    }

    @After
    public void restoreFill() {
        // Runs even when a test fails part-way, so a test that switched fill off cannot leave
        // later tests without ads.
        SceneAdSdk.setAdFill(true);
    }

    /**
     * Runs only the main-looper tasks that are already due; tasks posted with a delay need idleFor
     * instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newUserRewardPlaysItsVideoThenPostsTheReward() {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        NewUserRewardDialog dialog = new NewUserRewardDialog(host, "0.3");
        dialog.show();
        assertEquals("0.3", ((TextView) dialog.findViewById(R.id.rmb_num)).getText().toString());
        dialog.findViewById(R.id.bottom_btn).performClick(); // the reward ad has not loaded yet
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // Idling lets the queued ad loads finish: one banner view is then added to the ad layout.
        idle();
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.ad_content_layout)).getChildCount());

        // The second click comes after the load, so it plays the video instead of showing the
        // not-loaded toast.
        dialog.findViewById(R.id.bottom_btn).performClick();
        idle();
        // The reward is not posted at once: the dialog stays open until the 500 ms delay below has
        // passed, then posts the amount and closes.
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("0.3"), told);
        assertFalse(dialog.isShowing());
        EventBus.getDefault().unregister(subscriber);
    }

    @Test
    public void newUserRewardLoadsItsVideoAgainAfterAFailedLoad() {
        // With fill off, the load that starts when the dialog shows fails.
        SceneAdSdk.setAdFill(false);
        NewUserRewardDialog dialog = new NewUserRewardDialog(host, "0.3");
        dialog.show();
        idle();
        // Fill is switched back on before the click, so the reload that the click starts succeeds
        // and the following click can play the video.
        SceneAdSdk.setAdFill(true);
        dialog.findViewById(R.id.bottom_btn).performClick(); // not loaded: a toast, and the video loads again
        idle();
        dialog.findViewById(R.id.bottom_btn).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stepRewardRecordsTheWatchedVideo() throws Exception {
        BackendServer server = TestBackend.start();
        try {
            // The second argument, 200, is the amount the backend must credit: the coin check
            // below waits for exactly 200.
            StepRewardDialog dialog = new StepRewardDialog(host, 3000, 200, "steps-3000");
            dialog.setListener(new StepRewardDialog.RewardDialogListener() {
                @Override
                public void onVideoFinish() {
                    told.add("video finished");
                }

                @Override
                public void onDismiss() {
                    told.add("dismissed");
                }
            });
            dialog.show();
            dialog.findViewById(R.id.watch_video_btn).performClick();
            idle();
            // The listener hears the video finish before the dismissal.
            assertEquals(List.of("video finished", "dismissed"), told);
            // The credit is sent asynchronously, so the test polls the backend until the coin
            // value arrives.
            TestBackend.awaitUntil(() -> TestBackend.me(server).coin == 200);

            // With no fill, a click on watch_video_btn closes the dialog instead of leaving it
            // open; the give-up button closes it as well.
            SceneAdSdk.setAdFill(false);
            StepRewardDialog failed = new StepRewardDialog(host, 1, 1, "t");
            failed.show();
            failed.findViewById(R.id.watch_video_btn).performClick();
            idle();
            assertFalse(failed.isShowing());
            StepRewardDialog givenUp = new StepRewardDialog(host, 1, 1, "t");
            givenUp.show();
            givenUp.findViewById(R.id.give_up_btn).performClick();
            assertFalse(givenUp.isShowing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void guideRewardPageOpensFromTheRouterWithItsReward() throws Exception {
        BackendServer server = TestBackend.start();
        try {
            TestBackend.me(server).coin = 800;
            Routes.register();
            SceneAdSdk.setAdFill(false); // the video does not load
            // greenChannel skips ARouter's interceptors, and navigation(host) starts the activity
            // from the host, so the shadow can hand back the started intent.
            ARouter.getInstance().build("/main/Dialog/GuideRewardStartDialogB")
                    .withString("reward", "0.5").withBoolean("isKuaishouMedia", true).greenChannel().navigation(host);
            Intent intent = shadowOf(host).getNextStartedActivity();
            ActivityController<GuideRewardStartDialogB> controller = Robolectric.buildActivity(GuideRewardStartDialogB.class, intent);
            // the Lottie animation's asset name is a hidden (empty) string: Lottie fails to load it, on the
            // main thread, as soon as its loader has run
            Throwable lottie = null;
            try {
                // The Lottie failure can come up during setup itself or from a later looper pass,
                // so both places catch it.
                controller.setup();
            } catch (IllegalStateException thrown) {
                lottie = thrown;
            }
            // Polls the looper in 5 ms steps up to 2000 times, about 10 s, until the failure comes
            // up.
            for (int i = 0; lottie == null && i < 2000; i++) {
                try {
                    Thread.sleep(5);
                    idle();
                } catch (IllegalStateException thrown) {
                    lottie = thrown;
                }
            }
            assertTrue(String.valueOf(lottie), lottie.getMessage().contains("Unable to parse composition"));
            // The activity still exists after the failure, so its views can be checked.
            GuideRewardStartDialogB page = controller.get();
            assertEquals("0.5", ((TextView) page.findViewById(R.id.rmb_num)).getText().toString());
            assertEquals(View.VISIBLE, page.findViewById(R.id.close_bt).getVisibility());
            // Opening the page counts one step of the guide progress.
            assertEquals(1, GuideRewardUtils.getsProgressCount());
            // The page asks the backend for the user's info, and the test waits until that call
            // has been recorded.
            TestBackend.awaitUntil(() -> server.calls.contains("api/my/info"));

            // With no video loaded, the first click only shows a toast; the second click goes on
            // to the router.
            page.findViewById(R.id.lottie_anim).performClick();
            idle();
            assertEquals("", ShadowToast.getTextOfLatestToast());
            page.findViewById(R.id.lottie_anim).performClick();
            try {
                idle(); // the next page's router path is hidden (empty): ARouter refuses it
                fail();
            } catch (HandlerException expected) {
                assertTrue(expected.getMessage().contains("Parameter is invalid"));
            }
            // Back is swallowed: the page stays and is not finishing.
            page.onBackPressed();
            assertFalse(page.isFinishing());

            SceneAdSdk.setAdFill(true);
            Intent plain = new Intent(host, GuideRewardStartDialogB.class).putExtra("reward", "0.1");
            // Only create is called, so the page is never resumed; without the flag extra, the
            // close button starts out gone.
            GuideRewardStartDialogB other = Robolectric.buildActivity(GuideRewardStartDialogB.class, plain).create().get();
            assertEquals(View.GONE, other.findViewById(R.id.close_bt).getVisibility());
            idle(); // not yet on screen: the animation waits, the ads load and the banner shows
            assertEquals(1, ((ViewGroup) other.findViewById(R.id.ad_content_layout)).getChildCount());
            // performClick works on a view that is gone, which shows that the close handler
            // finishes the page.
            other.findViewById(R.id.close_bt).performClick();
            assertTrue(other.isFinishing());
        } finally {
            server.stop();
        }
    }
}
