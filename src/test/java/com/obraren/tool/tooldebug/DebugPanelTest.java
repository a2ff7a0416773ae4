/*
 * Tests the in-app debug panel. This covers the initializer that attaches a DebugView to resumed
 * pages of debuggable apps, the view itself, and each debug model page: server switch, app
 * information, jumps, ad checks and route builder. The page and items helpers follow the path a
 * user takes: show the panel, open its first page, click the first entry, then replay the started
 * intent into a second DebugToolsActivity and read its rows by position. Rows are addressed by
 * child index, so the tests depend on each row's layout: a label first, an edit field at 1 and
 * controls after it.
 */
package com.obraren.tool.tooldebug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.obraren.debugtools.DebugToolsActivity;
import com.obraren.debugtools.DebugTools;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.debug.DebugPreferences;
import com.obraren.tool.bucket.BucketConfig;
import com.obraren.tool.network.ApiUrl;
import com.obraren.tool.tooldebug.debug.ChangeServer;
import com.obraren.tool.tooldebug.debug.CreateAdCheckPage;
import com.obraren.tool.tooldebug.debug.CreateJumpAd;
import com.obraren.tool.tooldebug.debug.CreateJumpPage;
import com.obraren.tool.tooldebug.debug.DebugCreateRoute;
import com.obraren.tool.tooldebug.debug.InformationDisplay;
import com.obraren.tool.tooldebug.debug.InformationEdit;
import com.obraren.tool.tooldebug.debug.activity.AdCheckListActivity;
import com.obraren.tool.tooldebug.debug.activity.DebugURLActivity;
import com.obraren.tool.tooldebug.debug.view.DebugView;
import com.obraren.tool.tooldebug.initialize.DebugInitializer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.ChannelHelper;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A plain resumed activity that the debug models are built with, and whose started intents
     * some tests read.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Before
    public void deviceWithAnId() {
        // Each test starts with a known Android ID in the secure settings.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /** Shows the model in the panel, opens its page from the panel's first page, returns its items. */
    private List<View> page(DebugModel model) {
        // Showing the panel only starts an intent, which Robolectric does not launch, so the
        // intent is taken back from the application and the activity is built by hand.
        DebugTools.create(app).addModel(model).show();
        Activity home = Robolectric.buildActivity(DebugToolsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Entry 0 of the panel's first page is taken as the page of the model just added.
        items(home).get(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return items(Robolectric.buildActivity(DebugToolsActivity.class, next).setup().get());
    }

    private static List<View> items(Activity panel) {
        // Walks from the content view to its ScrollView and then to that view's single child,
        // which holds the rows.
        ViewGroup list = (ViewGroup) ((ScrollView) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        List<View> items = new ArrayList<>();
        // Starting at 1 skips the list's first child, so a list with only that child gives an
        // empty result.
        for (int i = 1; i < list.getChildCount(); i++) {
            items.add(list.getChildAt(i));
        }
        return items;
    }

    private static View child(View row, int index) {
        return ((ViewGroup) row).getChildAt(index);
    }

    /**
     * Types into the row's field at index 1 and presses the control at index 2, the layout that
     * the edit rows use.
     */
    private static void edit(View row, String text) {
        ((EditText) child(row, 1)).setText(text);
        child(row, 2).performClick();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void initializerAddsADebugViewToResumedPagesOfADebuggableApp() {
        // The flag is set on the application's own info object, so the initializer treats the app
        // as debuggable.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        new DebugInitializer().create(app);
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ViewGroup content = page.get().findViewById(android.R.id.content);
        // Once the page resumes, the DebugView is the last child of its content view.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof DebugView);
        page.pause();
        // Pausing takes it away again; the check also passes if the content view is left empty.
        assertFalse(content.getChildCount() > 0 && content.getChildAt(content.getChildCount() - 1) instanceof DebugView);
    }

    @Test
    public void initializerLeavesANonDebuggableAppAlone() {
        // The flag is cleared explicitly so that the initializer sees a non-debuggable app.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        new DebugInitializer().create(app);
        ViewGroup plain = Robolectric.buildActivity(AppCompatActivity.class).setup().get().findViewById(android.R.id.content);
        for (int i = 0; i < plain.getChildCount(); i++) {
            assertFalse(plain.getChildAt(i) instanceof DebugView);
        }
    }

    @Test
    public void debugViewShowsTheServerAndAsksForThePanel() {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        DebugView view = new DebugView(activity);
        assertEquals(View.VISIBLE, view.getVisibility());
        // the labels of the test and formal hosts are hidden strings: both are ""
        assertEquals("", text(view.findViewById(R.id.test_mode_switch)));
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        // Visibility is decided when the view is built: a view made after clearing the flag is
        // gone, while the first one stays visible.
        assertEquals(View.GONE, new DebugView(activity).getVisibility());

        view.performClick();
        // Idling the main looper lets the work posted by the click start the panel.
        shadowOf(Looper.getMainLooper()).idle();
        Intent panel = shadowOf(app).getNextStartedActivity();
        List<View> pages = items(Robolectric.buildActivity(DebugToolsActivity.class, panel).setup().get());
        assertEquals(8, pages.size()); // the seven pages of the tool library and the ad SDK's debug page
        // Clicking the eighth entry shows a dialog rather than starting an activity.
        pages.get(7).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changeServerStoresTheChoiceAndRestarts() {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // the panel is for debug builds
        List<View> items = page(ChangeServer.INSTANCE.buildDebugModel(activity));
        View apiServer = items.get(0);
        View h5Server = items.get(1);
        // The first row's label ends with the dev server, which is the one in use at the start.
        assertTrue(text(child(apiServer, 0)).endsWith(BucketConfig.get().serverDev()));
        ShadowToast.reset();
        child(apiServer, 2).performClick(); // the server in use already: nothing happens
        assertNull(ShadowToast.getLatestToast());
        // Index 3 is the release option: choosing it stores the release server, which ApiUrl then
        // returns, and shows a toast.
        child(apiServer, 3).performClick();
        assertEquals(BucketConfig.get().serverRelease(), ApiUrl.getServer(app));
        assertNotNull(ShadowToast.getLatestToast());

        // The H5 row has the same layout, and its index 3 stores the release H5 host.
        child(h5Server, 3).performClick();
        assertEquals(BucketConfig.get().h5Release(), ApiUrl.getH5Server(app));
    }

    @Test
    public void informationPagesShowAndEditTheAppsFacts() {
        // Caches the value that the information page shows in its second row.
        AppConfig.setCachedValue("group-a");
        List<View> shown = page(InformationDisplay.INSTANCE.createPage(activity));
        // Each information row reads ": " followed by its value; here the values are official, the
        // cached group-a and 1.
        assertEquals(": official", text(shown.get(0)));
        assertEquals(": group-a", text(shown.get(1)));
        assertEquals(": 1", text(shown.get(2)));
        assertEquals(6, shown.size());

        List<View> edits = page(InformationEdit.INSTANCE.getDebugModel(activity));
        View channel = edits.get(2);
        // An empty entry is not stored, so the channel stays official.
        edit(channel, "");
        assertEquals("official", ChannelHelper.getChannel(app));
        // A non-empty entry replaces the channel straight away.
        edit(channel, "store-b");
        assertEquals("store-b", ChannelHelper.getChannel(app));
        ShadowToast.reset();
        // the info file's path is hidden: it is the storage folder itself, which cannot be written,
        // so no change is reported as saved
        child(edits.get(0), 3).performClick();
        edit(edits.get(1), "device-2");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void jumpPagesOpenPagesAndAds() {
        List<View> jumps = page(CreateJumpPage.INSTANCE.createPage(activity));
        jumps.get(0).performClick(); // the page class is a hidden (empty) name: not found
        assertEquals("", ShadowToast.getTextOfLatestToast());
        jumps.get(1).performClick();
        // The second jump entry opens the debug URL page.
        assertEquals(DebugURLActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        List<View> ads = page(CreateJumpAd.INSTANCE.createPage(activity));
        ShadowToast.reset();
        // An empty ad position is refused with a single toast and no load.
        edit(ads.get(0), "");
        assertEquals(1, ShadowToast.shownToastCount());
        edit(ads.get(0), "position-1");
        // Idling runs the ad load posted to the main looper, so that its result toast appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ShadowToast.shownToastCount()); // loading, loaded
        // With ad fill switched off the load fails, and the toast names the position.
        SceneAdSdk.setAdFill(false);
        edit(ads.get(0), "position-2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no ad for position position-2", ShadowToast.getTextOfLatestToast());
        // Fill is switched back on so that later loads in this process get ads.
        SceneAdSdk.setAdFill(true);

        List<View> check = page(CreateAdCheckPage.INSTANCE.createPage(activity));
        // The ad-check page's only entry opens the ad check list.
        check.get(0).performClick();
        assertEquals(AdCheckListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createRouteComposesRoutesAndKeepsAHistory() {
        // The route builder's first page lists groups; each group opens a page of its own, reached
        // by replaying the started intent.
        List<View> groups = page(new DebugCreateRoute().getDebugModel(activity));
        groups.get(0).performClick();
        List<View> commercialize = items(Robolectric.buildActivity(DebugToolsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get());
        View copy = commercialize.get(0);
        // Typing into row 2 rebuilds the copy row's text as ": " plus the composed route.
        edit(commercialize.get(2), "abc");
        assertEquals(": abc", text(copy));
        // Pressing index 3 of row 1 clears the composed route, leaving only ": ".
        child(commercialize.get(1), 3).performClick();
        assertEquals(": ", text(copy));

        groups.get(1).performClick();
        List<View> web = items(Robolectric.buildActivity(DebugToolsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get());
        View webCopy = web.get(1);
        // The web route joins the switch value with the URL-encoded text, so "a b" becomes "a+b"
        // after "true".
        edit(web.get(3), "a b");
        assertEquals(": true" + "a+b", text(webCopy));
        ((Switch) web.get(2)).setChecked(false);
        // After the switch is unchecked, "false" is appended to the existing route rather than
        // replacing the leading "true".
        assertEquals(": true" + "a+b" + "false", text(webCopy));
        // There are 25 saves, cycling through 22 names: page0 to page21, then page0, page1 and
        // page2 again. The history must hold at most 20 entries with no duplicates, and must keep
        // page2, which was saved last.
        for (int i = 0; i < 25; i++) {
            edit(web.get(3), "page" + (i % 22));
            web.get(4).performClick();
        }
        // The history is stored as a JSON array of strings in the ad SDK's debug preferences.
        List<String> history = JSON.parseArray(DebugPreferences.getInstance().getString("", null), String.class);
        assertTrue(history.size() <= 20);
        assertEquals(history.size(), new java.util.HashSet<>(history).size());
        assertTrue(history.contains("false" + "page2"));
    }
}
