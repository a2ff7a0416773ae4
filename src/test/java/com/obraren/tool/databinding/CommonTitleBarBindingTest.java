/*
 * Checks the generated binding for the common title bar. inflate attaches the layout to the parent
 * and wires each view field to its id. bind on a view that lacks those children fails with a
 * NullPointerException that names the first missing id.
 */
package com.obraren.tool.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obraren.tool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTitleBarBindingTest {

    @Test
    public void bindsEveryViewOrNamesTheMissingOne() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Passing true for attachToParent makes the root the parent's first child.
        CommonTitleBarBinding binding = CommonTitleBarBinding.inflate(inflater, parent, true);
        assertSame(binding.getRoot(), parent.getChildAt(0));
        // The layout's root view is also the rootTitleBar field.
        assertSame(binding.getRoot(), binding.rootTitleBar);
        assertEquals(R.id.fake_status_bar, binding.fakeStatusBar.getId());
        assertEquals(R.id.indicator, binding.indicator.getId());
        assertEquals(R.id.iv_back, binding.ivBack.getId());
        assertEquals(R.id.iv_right, binding.ivRight.getId());
        assertEquals(R.id.rl_bg, binding.rlBg.getId());
        assertEquals(R.id.title, binding.title.getId());

        LinearLayout other = new LinearLayout(RuntimeEnvironment.getApplication());
        try {
            // An empty LinearLayout has none of the ids, so the lookup fails at fake_status_bar,
            // the first id it checks.
            CommonTitleBarBinding.bind(other);
            fail();
        } catch (NullPointerException expected) {
            // The message is the full resource name, package included.
            assertEquals("com.quavafen.stepaward:id/fake_status_bar", expected.getMessage());
        }
    }
}
