/*
 * Checks the mine screens against a TestBackend server that is started before and stopped after
 * every test. MineFragment's view set-up throws part-way, so openMine swallows the expected
 * exception and the tests go on with the rest of its set-up. Each showing is simulated with
 * setUserVisibleHint(true). Tests then either wait for backend calls and views to change, or run
 * the looper with idleUntilThrown until a known failure comes up, and count calls with calls.
 */
package com.quavafen.stepaward.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.fastjson.JSONObject;
import com.obraren.backend.BackendServer;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.tool.utils.PrefsUtils;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CoinFlyDialog;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until it throws the exception (at most 10 s). */
    private static <T extends RuntimeException> T idleUntilThrown(Class<T> type) {
        for (int i = 0; i < 2000; i++) {
            try {
                idle();
                Thread.sleep(5);
            } catch (RuntimeException thrown) {
                if (type.isInstance(thrown)) {
                    return type.cast(thrown);
                }
                throw thrown;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("nothing thrown");
    }

    private long calls(String endpoint) {
        // Counts exact matches in the server's call log, so a test can require an endpoint to have
        // been called precisely once or twice.
        return server.calls.stream().filter(endpoint::equals).count();
    }

    /** Opens the mine screen; its view set-up stops on two hidden strings, the rest still runs. */
    private MineFragment openMine() {
        MineFragment mine = new MineFragment();
        try {
            // The exception leaves commitNow, but the fragment is still in the activity and later
            // steps use its view.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // Color.parseColor of a hidden (empty) colour
        }
        return mine;
    }

    @Test
    public void mineShowsTheWithdrawOptionsAndTheAds() {
        TestBackend.me(server).signCount = 2;
        MineFragment mine = openMine();
        View view = host.findViewById(R.id.mm_view);
        mine.setUserVisibleHint(true);
        ViewGroup rows = view.findViewById(R.id.ll_withdraw_content);
        // Showing the screen loads the withdraw options into three rows; the second row shows 1.0.
        TestBackend.awaitUntil(() -> rows.getChildCount() == 3);
        assertEquals("1.0", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_withdraw_money)).getText().toString());
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.fl_ad_container)).getChildCount());
        TestBackend.awaitUntil(() -> calls("api/my/info") == 1);
        TestBackend.awaitUntil(() -> "0".contentEquals(((TextView) view.findViewById(R.id.tv_coin)).getText()));
        // The balance is 0 here, so the first row opens the not-enough dialog.
        rows.getChildAt(0).performClick(); // no coins yet: the balance-not-enough dialog
        Dialog notEnough = ShadowDialog.getLatestDialog();
        assertTrue(notEnough.isShowing());

        // The balance rises to 3500 and the screen is shown again, so the next reload finds more
        // coins than it showed last time.
        TestBackend.me(server).coin = 3500;
        mine.setUserVisibleHint(true);
        // more coins than before fly in; the flight asks for the window manager under a hidden (empty)
        // name, gets none and stops
        idleUntilThrown(NullPointerException.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CoinFlyDialog);
        assertEquals("3500", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin)).getText().toString());
        idle();

        // 3500 coins cover the first row's 3000, so the confirm dialog opens; confirming leaves
        // 3500 - 3000 = 500 on the backend, with one withdrawal recorded.
        rows.getChildAt(0).performClick(); // 3000 coins: enough
        AlertDialog withdraw = (AlertDialog) ShadowDialog.getLatestDialog();
        withdraw.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.awaitUntil(() -> TestBackend.me(server).coin == 500);
        assertEquals(1, TestBackend.me(server).withdrawals.size());
    }

    @Test
    public void interstitialComesEveryIntervalThShowing() {
        MineFragment mine = openMine();
        ViewGroup root = host.findViewById(R.id.mm_view);
        // Stores, after each of six showings, how many views the root has beyond its two base
        // children.
        int[] banners = new int[6];
        for (int shown = 0; shown < 6; shown++) {
            mine.setUserVisibleHint(true);
            idle();
            banners[shown] = root.getChildCount() - 2;
        }
        // The extra view appears on the fourth showing and is still there on the fifth and sixth.
        assertEquals("[1, 1, 1, 2, 2, 2]", java.util.Arrays.toString(banners));
    }

    @Test
    public void guideWithdrawCountsDownThenReloads() {
        // countDownSecs of 1 makes the guide reach zero about one second after it appears.
        server.jbbWithdrawAb = new JSONObject().fluentPut("countDownSecs", 1).fluentPut("buttonText", "Go");
        MineFragment mine = openMine();
        mine.setUserVisibleHint(true);
        TestBackend.awaitUntil(() -> host.findViewById(R.id.rl_guide_withdraw).getVisibility() == View.VISIBLE);
        TestBackend.awaitUntil(() -> calls("api/my/info") == 1);
        // at zero the page reloads, then opens the page its AB group names: a hidden (empty) router path
        assertTrue(idleUntilThrown(HandlerException.class).getMessage().contains("Parameter is invalid"));
        // The reload at zero makes a second call to the info endpoint.
        TestBackend.awaitUntil(() -> calls("api/my/info") == 2);
    }

    @Test
    public void moreStepMineShowsTheAccountAndSettings() {
        // The stored token and nickname have to be in place before the fragment is created,
        // because its view shows the account when it is built.
        PrefsUtils.putString("wx_user_token", "t-1");
        PrefsUtils.putString("wx_user_nickname", "Ann");
        MoreStepMineFragment mine = new MoreStepMineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View view = mine.getView();
        assertEquals("Ann", ((TextView) view.findViewById(R.id.tv_mine_nikename)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_mine_signout).getVisibility());

        // A second showing does not open another congratulation dialog: the latest dialog is still
        // the first one.
        mine.setUserVisibleHint(true); // stars: 0; the congratulation comes once
        Dialog congratulation = ShadowDialog.getLatestDialog();
        assertTrue(congratulation.isShowing());
        mine.setUserVisibleHint(true);
        assertEquals(congratulation, ShadowDialog.getLatestDialog());

        view.findViewById(R.id.tv_mine_signout).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.tv_mine_signout).getVisibility());
        assertEquals("", PrefsUtils.getString("wx_user_token", null));

        // the push switch's key is a hidden (empty) string, shared with the stars' key
        view.findViewById(R.id.tv_message_push).performClick();
        // Each click flips the stored switch; each check uses the opposite default, so it can pass
        // only on a value that was actually stored.
        assertTrue(PrefsUtils.getBoolean("", false));
        view.findViewById(R.id.tv_message_push).performClick();
        assertFalse(PrefsUtils.getBoolean("", true));

        // The server now offers a newer version entry; the check is asynchronous, so the test
        // waits for a dialog other than the congratulation.
        server.latestVersion = new JSONObject().fluentPut("versionCode", 2).fluentPut("versionName", "2.0")
                .fluentPut("downloadUrl", "https://download.example/2.0");
        view.findViewById(R.id.tv_check_title).performClick();
        TestBackend.awaitUntil(() -> ShadowDialog.getLatestDialog() != congratulation);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        view.findViewById(R.id.tv_mine_logout).performClick();
        assertEquals(CommonWebViewActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
