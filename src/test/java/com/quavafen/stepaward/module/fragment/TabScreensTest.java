/*
 * Adds each tab fragment to a FragmentActivity's content view and checks its layout, its child
 * fragments, how it forwards visibility hints, and the KsVideo load, fail and retry path. The open
 * helper commits synchronously and idles the main looper, so any work a fragment posts while
 * starting has already run when the checks begin. SceneAdSdk fill is switched off to force load
 * failures, and restoreFill switches it back on after each test.
 */
package com.quavafen.stepaward.module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.exception.HandlerException;
import com.gmiles.drinkcounter.ui.DrinkFragment;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.view.LoadFailView;
import com.quavafen.stepaward.module.redPacketGroup.RedPacketGroupFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @After
    public void restoreFill() {
        SceneAdSdk.setAdFill(true);
    }

    private <T extends Fragment> T open(T fragment) {
        // commitNow makes the fragment's view exist when the call returns; the idle then runs what
        // it posted, such as a lazy load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void redPacketGroupOpensWithItsLayout() {
        RedPacketGroupFragment fragment = open(new RedPacketGroupFragment());
        TextView text = (TextView) ((ViewGroup) fragment.getView()).getChildAt(0);
        assertEquals(host.getString(R.string.red_packet_group), text.getText().toString());
        // False means the fragment does not consume the back press.
        assertFalse(fragment.onBackPressed());
    }

    @Test
    public void classifyPageComesFromAHiddenRouterPath() {
        // ARouter refuses the hidden (empty) path as soon as the screen is set up
        try {
            // The router exception comes out of open itself, so fail is reached only if set-up
            // completes without it.
            open(new ClassifyWrapperFragment());
            fail();
        } catch (HandlerException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Parameter is invalid"));
        }
    }

    @Test
    public void drinkWrapperHostsDrinkFragmentAndPassesTheHintOn() {
        DrinkWrapperFragment wrapper = open(new DrinkWrapperFragment());
        // The wrapper places DrinkFragment, through its child fragment manager, in the fl_fragment
        // container.
        Fragment child = wrapper.getChildFragmentManager().findFragmentById(R.id.fl_fragment);
        assertTrue(child instanceof DrinkFragment);
        assertEquals(R.id.fl_fragment, ((View) child.getView().getParent()).getId());
        // Each hint set on the wrapper is passed on to the child, both false and true.
        wrapper.setUserVisibleHint(false);
        assertFalse(child.getUserVisibleHint());
        wrapper.setUserVisibleHint(true);
        assertTrue(child.getUserVisibleHint());
    }

    @Test
    public void ksVideoShowsTheFailViewWhoseRefreshLoadsAgain() {
        // Fill is off, so the first load fails and the fail view replaces the progress bar.
        SceneAdSdk.setAdFill(false);
        KsVideoFragment fragment = open(new KsVideoFragment());
        LoadFailView failView = fragment.getView().findViewById(R.id.loadFailView);
        View progress = fragment.getView().findViewById(R.id.progressBar2);
        assertEquals(View.VISIBLE, failView.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());

        SceneAdSdk.setAdFill(true);
        ((ViewGroup) failView).getChildAt(1).performClick();
        // The click swaps the views at once, before any idling; the load itself ends only after
        // the looper runs.
        assertEquals(View.GONE, failView.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, failView.getVisibility());
        // After a successful load the root holds three children, the video content included.
        assertEquals(3, ((ViewGroup) fragment.getView()).getChildCount()); // the video content is shown
    }

    @Test
    public void ksVideoDropsItsLoadWhenClosed() {
        KsVideoFragment fragment = new KsVideoFragment();
        // There is no idle after the commit, so the load is still queued when the fragment is
        // removed.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View progress = fragment.getView().findViewById(R.id.progressBar2);
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The progress bar keeps its first state because the removed fragment's load result is not
        // applied.
        assertEquals(View.VISIBLE, progress.getVisibility()); // the destroyed worker reports nothing
    }

    @Test
    public void lazyScreensWaitUntilVisible() {
        KsVideoFragment hidden = new KsVideoFragment();
        // The hint is set to false before the fragment is added, so its load waits; setting it to
        // true later starts the load.
        hidden.setUserVisibleHint(false);
        open(hidden);
        View progress = hidden.getView().findViewById(R.id.progressBar2);
        assertEquals(View.VISIBLE, progress.getVisibility());
        hidden.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
    }
}
