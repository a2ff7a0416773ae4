/*
 * Drives the ad-check list page and the debug URL page under Robolectric by clicking their views
 * and reading back visibility, adapter counts, preferences and started intents. Loading is
 * asynchronous, so the tests wait for the refresh button to become visible, which marks a finished
 * load. The URL page is tested as a round trip: the stored address fills the field, confirming
 * opens the web page and stores the typed address, and a scanner result is forwarded the same way.
 */
package com.obraren.tool.tooldebug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.tool.tooldebug.debug.activity.AdCheckListActivity;
import com.obraren.tool.tooldebug.debug.activity.DebugURLActivity;
import com.obraren.tool.utils.PrefsUtils;
import com.quavafen.stepaward.testing.TestBackend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DebugPagesTest {

    @Test
    public void adCheckListFailsToLoadItsHiddenListAndOffersARefresh() {
        AdCheckListActivity activity = Robolectric.buildActivity(AdCheckListActivity.class).setup().get();
        // the list URL is a hidden (empty) string followed by the product id: no URL at all
        TestBackend.awaitUntil(() -> activity.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE);
        // The failed load leaves the adapter with no rows.
        assertEquals(0, activity.adapter.getItemCount());

        activity.findViewById(R.id.btn_refresh).performClick();
        // A click hides the button at once while the reload runs; the wait below sees it return
        // once that reload fails too.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_refresh).getVisibility());
        TestBackend.awaitUntil(() -> activity.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.btn_search).performClick(); // an empty search: a toast, the list stays
        assertEquals(0, activity.adapter.getItemCount());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adCheckListLoadsEveryPositionWhileAFilterIsShown() {
        AdCheckListActivity activity = Robolectric.buildActivity(AdCheckListActivity.class).setup().get();
        TestBackend.awaitUntil(() -> activity.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE);
        List<AdCheckListActivity.AdCheckItem> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Five items, position0 to position4, are built here and later pushed straight into
            // the view model, so no network load is involved.
            items.add(new AdCheckListActivity.AdCheckItem("name" + i, "position" + i, 1, 1, 0, 0, null));
        }
        // Setting the LiveData value starts one loading chain per item on the main looper.
        new ViewModelProvider(activity).get(AdCheckListActivity.AdListViewModel.class).getAdList().setValue(items);
        ((RadioButton) activity.findViewById(R.id.rb_fail)).setChecked(true); // before the loading chains run
        // Draining the main looper lets every chain finish: all five items end in load state 1 and
        // the progress reads 5/5.
        shadowOf(Looper.getMainLooper()).idle();
        for (AdCheckListActivity.AdCheckItem item : items) {
            assertEquals(1, item.getLoadState());
        }
        assertEquals("5/5", ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());
        // None of the loaded items passes the fail filter, so the adapter stays empty even though
        // every position has loaded.
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    public void debugUrlPageOpensTheSavedAndScannedAddresses() {
        // the saved URL's key is a hidden (empty) string
        PrefsUtils.putString("", "https://saved.example/a");
        ActivityController<DebugURLActivity> controller = Robolectric.buildActivity(DebugURLActivity.class).setup();
        DebugURLActivity activity = controller.get();
        EditText edit = activity.findViewById(R.id.edit_url);
        assertEquals("https://saved.example/a", edit.getText().toString());

        // The surrounding spaces are trimmed: both the started intent and the stored value hold
        // the address without them.
        edit.setText("  https://typed.example/b ");
        activity.findViewById(R.id.btn_confirm).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // the URL's extra key is hidden too, so the web page (which reads its own key) gets no URL
        assertEquals("https://typed.example/b", web.getStringExtra(""));
        // Confirming saves the address under the same key it was read from, so the next launch
        // shows it in the field.
        assertEquals("https://typed.example/b", PrefsUtils.getString("", null));
        // the scheme checks are hidden (empty) prefixes, which every text has: the hint never shows
        assertEquals(View.GONE, activity.findViewById(R.id.tv_hint).getVisibility());

        activity.findViewById(R.id.btn_qrcode).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        // The QR button starts the zxing capture page for a result.
        assertEquals("com.king.zxing.CaptureActivity", scan.getComponent().getClassName());
        // A successful scan is handled like a confirm: the scanned address goes straight into a
        // web-page intent.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("", "https://scanned.example/c"));
        assertEquals("https://scanned.example/c", shadowOf(activity).getNextStartedActivity().getStringExtra(""));
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        // A cancelled scan starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.iv_exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
