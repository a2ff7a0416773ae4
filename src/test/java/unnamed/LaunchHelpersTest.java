/*
 * Tests LaunchPageInterceptor, ExpiringTimestamp and IdiomAnswerHandler. The interceptor holds
 * nothing before SceneAdSdk is initialized. After the SDK is set up with HoldingChecker, the
 * checker decides, keeping each action it gets in the static held list. The timestamp test shows
 * that an instance returns its own value while that is at most 30 s old, and afterwards rereads
 * the value another instance stored last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchHelpersTest {
    /**
     * Static because SceneAdSdk is given HoldingChecker as a class, not an instance, so the test
     * can only see what it held through a shared field.
     */
    static final List<Runnable> held = new ArrayList<>();

    /** Holds back the launch page's actions. */
    public static class HoldingChecker implements RunnableInterceptor<Runnable> {
        @Override
        public boolean intercept(Runnable action) {
            held.add(action);
            return true;
        }
    }

    @Test
    public void launchPageIsInterceptedAsTheCheckerSays() {
        Application app = RuntimeEnvironment.getApplication();
        Runnable action = () -> { };
        assertFalse(LaunchPageInterceptor.intercept(action));
        SceneAdSdk.init(app, new SceneAdParams("1", HoldingChecker.class));
        // A null action is refused even with a checker set and never reaches it, which is why held
        // ends with one entry, not two.
        assertFalse(LaunchPageInterceptor.intercept(null));
        assertTrue(LaunchPageInterceptor.intercept(action));
        assertEquals(1, held.size());
    }

    @Test
    public void timestampIsReloadedFromTheStoreOnceOlderThan30s() {
        ExpiringTimestamp timestamp = new ExpiringTimestamp();
        long now = System.currentTimeMillis();
        timestamp.setTimestamp(now);
        assertEquals(now, timestamp.getTimestamp());
        ExpiringTimestamp other = new ExpiringTimestamp();
        other.setTimestamp(now - 60_000);
        // other's write of now - 60 000 is not seen, because timestamp's own value is still fresh.
        assertEquals(now, timestamp.getTimestamp());

        timestamp.setTimestamp(now - 31_000);
        other.setTimestamp(now - 45_000);
        // timestamp's value is now 31 s old, past the 30 s limit, so getTimestamp reloads and
        // returns what other stored, now - 45 000.
        assertEquals(now - 45_000, timestamp.getTimestamp());
    }

    @Test
    public void idiomAnswerSchemesAreNotHandled() {
        Application app = RuntimeEnvironment.getApplication();
        // the scheme's target is compared with a hidden (empty) string after an emptiness check: never handled
        assertFalse(new IdiomAnswerHandler().handleScheme(app, "{\"\":\"\"}"));
        assertFalse(new IdiomAnswerHandler().handleScheme(app, "{\"\":\"idiom\"}"));
        // Input that is not JSON gives false instead of throwing.
        assertFalse(new IdiomAnswerHandler().handleScheme(app, "not json"));
    }
}
