/*
 * Shows the main screen's dialogs on an AppCompatActivity host and checks their banners, buttons
 * and the callbacks they make. The shared LaunchListener writes each callback into told, so a test
 * can compare the order of launches and dismissals with one list. The exit-confirm variant depends
 * on ChaPinTuiABTest, a singleton loaded from a TestBackend server. Its test therefore resets the
 * backend's config and reloads the singleton in finally, so the hit state cannot leak into later
 * tests.
 */
package com.quavafen.stepaward.module.main.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.obraren.backend.BackendServer;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.ab.ChaPinTuiABTest;
import com.quavafen.stepaward.testing.TestBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CalendarReminderUtils;

@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {
    private final Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> told = new ArrayList<>();
    /**
     * Records onLaunch as "launch" and onDismiss as "dismiss" followed by the cancelled flag, such
     * as "dismiss true".
     */
    private final LaunchListener listener = new LaunchListener() {
        @Override
        public void onLaunch() {
            told.add("launch");
        }

        @Override
        public void onDismiss(boolean cancelled) {
            told.add("dismiss " + cancelled);
        }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteCalendarTipsSaysWhatHappenedAndCloses() {
        // With nothing pending, confirming has nothing to delete: the dialog shows its toast and
        // closes.
        CalendarReminderUtils.getPendingNames().clear();
        DeleteCalendarTipsDialog dialog = new DeleteCalendarTipsDialog(host);
        dialog.show();
        dialog.findViewById(R.id.dialog_delete_image_comfirm).performClick();
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        CalendarReminderUtils.addPendingName("walk reminder");
        // the calendar permission's name is a hidden (empty) string, which the manifest cannot declare:
        // utilcode's PermissionUtils denies it, so the deletion never runs
        dialog = new DeleteCalendarTipsDialog(host);
        dialog.show();
        // Resetting the toasts makes the count below cover only this click.
        ShadowToast.reset();
        dialog.findViewById(R.id.dialog_delete_image_comfirm).performClick();
        idle();
        assertEquals(1, ShadowToast.shownToastCount()); // no permission: it says so and stays
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_delete_image_cancel).performClick();
        assertFalse(dialog.isShowing());

        // nor can reminders be written or found: the calendar provider's URIs are hidden (empty) too
        assertFalse(CalendarReminderUtils.insertEvent(host, "walk reminder", "", System.currentTimeMillis()));
        assertTrue(CalendarReminderUtils.deleteEventsByTitle(host, "walk reminder"));
    }

    @Test
    public void exitConfirmShowsItsBannerAndTellsHowItClosed() {
        ExitConfirmDialog dialog = new ExitConfirmDialog(host);
        dialog.setListener(listener);
        dialog.show();
        idle();
        ViewGroup container = dialog.findViewById(R.id.ad_container);
        // Idling adds the banner, and cancelling the dialog removes it again, which leaves 0
        // children.
        assertEquals(1, container.getChildCount());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, container.getChildCount());

        dialog = new ExitConfirmDialog(host);
        dialog.setListener(listener);
        dialog.show();
        dialog.dismiss();
        // The cancel button reports cancelled = true, while a plain dismiss() reports false, so
        // told holds both in that order.
        assertEquals(List.of("dismiss true", "dismiss false"), told);
    }

    @Test
    public void exitConfirmOffersTheConfiguredActivityWhenTheTestIsHit() throws Exception {
        BackendServer server = TestBackend.start();
        try {
            // "hit" true places the user in the test group, and retainConfig supplies the title,
            // content and link that the dialog shows.
            server.exitDialogConfig = new JSONObject().fluentPut("hit", true).fluentPut("retainConfig", new JSONObject()
                    .fluentPut("imgUrl", server.user("x").id).fluentPut("jumpTitle", "Stay for 500 coins")
                    .fluentPut("jumpContent", "Walk 1000 more steps").fluentPut("jumpUrl", "https://activity.example/stay"));
            ChaPinTuiABTest.getInstance().load();
            // The load is asynchronous, so the dialog is built only after the singleton reports
            // the hit.
            TestBackend.awaitUntil(() -> ChaPinTuiABTest.getInstance().isHit());
            ExitConfirmDialog dialog = new ExitConfirmDialog(host);
            dialog.setListener(listener);
            dialog.show();
            assertEquals("Stay for 500 coins", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("Walk 1000 more steps", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
            View close = dialog.findViewById(R.id.btn_close);
            // The close button appears 3000 ms after showing: at 2900 ms it is still gone, and 100
            // ms later it is visible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
            assertEquals(View.GONE, close.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(View.VISIBLE, close.getVisibility());

            // Receiving opens CommonWebViewActivity with jumpUrl under KEY_URL, then closes the
            // dialog as not cancelled.
            dialog.findViewById(R.id.btn_receive).performClick();
            Intent page = shadowOf(host).getNextStartedActivity();
            assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://activity.example/stay", page.getStringExtra(CommonWebViewActivity.KEY_URL));
            assertFalse(dialog.isShowing());
            assertEquals(List.of("dismiss false"), told);
        } finally {
            server.exitDialogConfig = new JSONObject();
            ChaPinTuiABTest.getInstance().load();
            // Waiting here keeps the next test from seeing the singleton still marked as hit.
            TestBackend.awaitUntil(() -> !ChaPinTuiABTest.getInstance().isHit());
            server.stop();
        }
    }

    @Test
    public void goldPigShowsItsBannerAndLaunchesOnReward() {
        GoldPigDialog dialog = new GoldPigDialog(host);
        dialog.setListener(listener);
        dialog.show();
        // Idling lets the banner load into fl_ad_container.
        idle();
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.fl_ad_container)).getChildCount());
        dialog.findViewById(R.id.tv_gold_pig_reward_btn).performClick();
        assertFalse(dialog.isShowing());

        GoldPigDialog cancelled = new GoldPigDialog(host);
        cancelled.setListener(listener);
        cancelled.show();
        cancelled.findViewById(R.id.tv_gold_pig_cancel_btn).performClick();
        // This third dialog gets no listener, so when it closes it reports nothing to told.
        GoldPigDialog closed = new GoldPigDialog(host);
        closed.show();
        closed.dismiss();
        assertTrue(!closed.isShowing() && !cancelled.isShowing());
        assertEquals(List.of("launch", "dismiss false", "dismiss false"), told);
    }
}
