/*
 * Hands out service implementations found through ARouter by route path, and caches each lookup in
 * a process-wide singleton. Each typed getter passes its route to getProvider. getProvider returns
 * the cached entry if that path was seen before; otherwise it navigates once and stores the
 * result. getFallbackService is the only getter that never returns null: when no provider is found
 * it returns an implementation that does nothing.
 */
package com.obraren.tool.router;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.xmbranch.app.StepCipher;

import java.util.HashMap;

import unnamed.AdService;
import unnamed.ShareService;
import unnamed.PayService;
import unnamed.CommonService;
import unnamed.PushService;
import unnamed.StatisticsService;
import unnamed.AccountService;
import unnamed.FallbackService;

public class ToolRouter {
    /**
     * Declared volatile so the double-checked lock in getInstance gives other threads a fully
     * built instance.
     */
    private static volatile ToolRouter instance;

    public static ToolRouter getInstance() {
        if (instance == null) {
            synchronized (ToolRouter.class) {
                if (instance == null) {
                    instance = new ToolRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Cache keyed by route path. A null navigation result is stored too, so later calls for that
     * path return null without asking ARouter again.
     */
    private HashMap<String, IProvider> providers = new HashMap<>();

    @Nullable
    public AccountService getAccountService() {
        return getProvider(StepCipher.encrypt(""));
    }

    @Nullable
    public StatisticsService getStatisticsService() {
        return getProvider(StepCipher.encrypt(""));
    }

    @Nullable
    public PayService getPayService() {
        return getProvider(StepCipher.encrypt(""));
    }

    @Nullable
    public FallbackService getFallbackService() {
        FallbackService fallbackService = getProvider(StepCipher.encrypt(""));
        if (fallbackService != null) {
            return fallbackService;
        } else {
            // A new inert stub is built on each call and is not cached. Its methods do nothing and
            // isInitialized reports false, so callers can use it without a null check.
            return new FallbackService() {

                @Override
                public void init(Context context) {
                }

                @Override
                public void initSdk(Application application, String d, String source, String suid, boolean openLog) {
                }

                @Override
                public boolean isInitialized() {
                    return false;
                }

                @Override
                public void preInit(Application application) {

                }

                @Override
                public void setPrivacyAgreed(boolean userAgreedPrivacy) {

                }
            };
        }
    }

    @Nullable
    public AdService getAdService() {
        return getProvider(StepCipher.encrypt(""));
    }

    @Nullable
    public ShareService getShareService() {
        return getProvider(StepCipher.encrypt(""));
    }

    @Nullable
    public PushService getPushService() {
        return getProvider(StepCipher.encrypt(""));
    }

    @Nullable
    public CommonService getCommonService() {
        return getProvider(StepCipher.encrypt(""));
    }

    /**
     * 通过路由获取服务
     */
    public <T extends IProvider> T getProvider(String path) {
        // A null or empty path returns null without touching the cache or ARouter.
        if (TextUtils.isEmpty(path)) return null;

        T provider = null;

        if (providers.containsKey(path)) {

            return (T) providers.get(path);
        }
        try {
            // The cast to T is unchecked here and is checked only where a typed getter returns the
            // result. A route bound to an unrelated type therefore fails with ClassCastException
            // at that getter.
            provider = (T) ARouter.getInstance().build(path).navigation();

            providers.put(path, provider);
        } catch (Exception e) {
            // On failure the exception is printed, nothing is cached and null is returned, so the
            // next call for this path tries navigation again.
            e.printStackTrace();
        }

        return provider;
    }

}
