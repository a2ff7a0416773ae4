package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric tests of WeakViewCache and IntentLauncher. The first checks that a key gives the
 * latest view put, that a missing key gives null, and that after clear the cache keeps nothing,
 * even for new puts. The second checks that a URI starts a new-task activity with that data, and
 * that empty or null input starts nothing. It also checks that openQqChat starts exactly the
 * market intent once a market app resolves it.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidHelpersTest {

    @Test
    public void cachesViewsWeaklyUntilCleared() {
        WeakViewCache cache = new WeakViewCache();
        View first = new View(RuntimeEnvironment.getApplication());
        View second = new View(RuntimeEnvironment.getApplication());
        cache.put("a", first);
        assertSame(first, cache.get("a"));
        cache.put("a", second);
        assertSame(second, cache.get("a"));
        assertNull(cache.get("b"));
        cache.clear();
        assertNull(cache.get("a"));
        cache.put("a", first);
        // After clear, the put is not kept, so get gives null even though first is still strongly
        // referenced here.
        assertNull(cache.get("a"));
    }

    @Test
    public void opensLinksAndFallsBackToTheMarket() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(IntentLauncher.openUri(app, "https://example.com/a"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/a"), started.getData());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Neither this empty URI nor the null market call queues an activity, as the assertNull
        // below confirms.
        assertFalse(IntentLauncher.openUri(app, ""));
        assertFalse(IntentLauncher.openMarket(app, null));
        assertNull(shadowOf(app).getNextStartedActivity());

        // checkActivities(true) makes startActivity fail for intents nothing resolves, so only the
        // market intent registered below can start.
        shadowOf(app).checkActivities(true);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mobileqq"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "market";
        info.activityInfo.name = "Market";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, info);
        IntentLauncher.openQqChat(app);
        assertEquals(market.getData(), shadowOf(app).getNextStartedActivity().getData());
        // openQqChat started exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
