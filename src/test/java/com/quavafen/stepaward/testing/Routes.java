/*
 * Registers the route-root and provider tables that arouter-compiler generates for the arouterapi
 * and app modules with ARouter's LogisticsCenter through reflection, so ARouter can route and
 * inject in JVM tests.
 */
package com.quavafen.stepaward.testing;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.lang.reflect.Method;

/**
 * ARouter finds arouter-compiler's route tables by scanning the APK's dex files, which the JVM has not:
 * register them the way ARouter's build plugin does.
 */
public final class Routes {
    private Routes() {
    }

    public static void register() {
        try {
            // register is looked up as a declared, non-public static method, so setAccessible is
            // needed and invoke takes a null target.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String module : new String[]{"arouterapi", "app"}) { // arouterapi: its autowired service
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$" + module);
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$" + module);
            }
        } catch (ReflectiveOperationException e) {
            // A missing method or generated class fails the test at once, not as a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
