/*
 * Checks the main page's tab bar and fragment setup under Robolectric. It covers the tab labels
 * and checks that the first pager fragment wraps DrinkFragment and is the visible one. It also
 * checks that switching tabs moves the user-visible hint, even though the tab click itself ends in
 * a router exception.
 */
package com.quavafen.stepaward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.exception.HandlerException;
import com.gmiles.drinkcounter.ui.DrinkFragment;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavafen.stepaward.module.fragment.ClassifyWrapperFragment;
import com.quavafen.stepaward.module.fragment.DrinkWrapperFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheFirstTabAndHandsTheHintsOnWhenPaging() {
        // Building the application has already handed it to the ad SDK.
        assertSame(RuntimeEnvironment.getApplication(), SceneAdSdk.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabs = activity.findViewById(R.id.ll_tabs);
        assertEquals("Drink", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Me", ((TextView) tabs.getChildAt(4)).getText().toString());

        // Fragments are read by their position in the manager's list, 0 for the first tab and 1
        // for the next.
        Fragment first = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(first instanceof DrinkWrapperFragment);
        assertTrue(first.getUserVisibleHint());
        // The wrapper hosts the drink page as a child fragment in fl_fragment.
        assertTrue(first.getChildFragmentManager().findFragmentById(R.id.fl_fragment) instanceof DrinkFragment);
        Fragment next = activity.getSupportFragmentManager().getFragments().get(1);
        assertTrue(next instanceof ClassifyWrapperFragment);
        assertFalse(next.getUserVisibleHint()); // made beside the first, not set up until it is shown

        try {
            tabs.getChildAt(1).performClick();
            fail();
        } catch (HandlerException expected) {
            // the classify page's router path is a hidden (empty) string: ARouter refuses it
            assertTrue(expected.getMessage().contains("Parameter is invalid"));
        }
        // The hints moved before the router call threw, so the second tab is already the visible
        // one.
        assertFalse(first.getUserVisibleHint());
        assertTrue(next.getUserVisibleHint());
    }
}
