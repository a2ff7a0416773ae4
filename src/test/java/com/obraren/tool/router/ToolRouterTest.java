/*
 * Checks ToolRouter's provider lookup against a hand-made ARouter route table. TestRoot maps the
 * group "test" to TestGroup, which registers CountingProvider at /test/provider. The test
 * registers the root through LogisticsCenter's private register method before ARouter.init, so the
 * table loads as if the build plugin had produced it. It then checks that a provider is created
 * once and reused, that a path with no route gives null, and that service lookups which find
 * nothing fall back.
 */
package com.obraren.tool.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FallbackService;

@RunWith(RobolectricTestRunner.class)
public class ToolRouterTest {

    public static class CountingProvider implements IProvider {
        /**
         * Counts constructor calls for the whole JVM, so the test can see whether a provider is
         * cached.
         */
        static int created;

        public CountingProvider() {
            created++;
        }

        @Override
        public void init(Context context) {
        }
    }

    /** A route table as arouter-compiler writes one, registered the way ARouter's build plugin does. */
    public static class TestRoot implements IRouteRoot {
        @Override
        public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
            routes.put("test", TestGroup.class);
        }
    }

    public static class TestGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            // No parameter types, priority -1 and extra Integer.MIN_VALUE, in the order
            // RouteMeta.build takes them.
            atlas.put("/test/provider", RouteMeta.build(RouteType.PROVIDER, CountingProvider.class,
                    "/test/provider", "test", null, -1, Integer.MIN_VALUE));
        }
    }

    @Test
    public void looksUpProvidersOnceAndFallsBack() throws Exception {
        // register is private, so it is reached by reflection, and it must run before init for
        // this root to be loaded.
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        register.invoke(null, TestRoot.class.getName());
        ARouter.init(RuntimeEnvironment.getApplication());

        ToolRouter router = ToolRouter.getInstance();
        IProvider first = router.getProvider("/test/provider");
        assertNotNull(first);
        // The same object comes back and only one was constructed, so the second lookup hit a
        // cache.
        assertSame(first, router.getProvider("/test/provider"));
        assertEquals(1, CountingProvider.created);
        // A path with no route gives null rather than throwing.
        assertNull(router.getProvider(""));

        // the services' paths are hidden strings (empty here): none is found, the fallback stands in
        assertNull(router.getCommonService());
        // With no service found, getFallbackService still returns an object, one not yet
        // initialised.
        FallbackService fallback = router.getFallbackService();
        assertNotNull(fallback);
        assertFalse(fallback.isInitialized());
    }
}
