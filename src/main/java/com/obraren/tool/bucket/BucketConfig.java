/*
 * Lazily built singleton that reads four server addresses from string resources through the
 * application context, once for the life of the process. HostBucket and ApiUrl read these
 * addresses through get().
 */
package com.obraren.tool.bucket;

import android.content.Context;

import com.obraren.tool.R;
import com.obraren.tool.utils.AppUtils;

/**
 * The API and H5 servers of the dev and release environments, read from the settings in
 * {@code res/values/settings.xml}.
 */
public final class BucketConfig {
    /**
     * Volatile so that the double-checked locking in get() never hands out a partly built
     * instance.
     */
    private static volatile BucketConfig instance;

    private final String serverDev;
    private final String serverRelease;
    private final String h5Dev;
    private final String h5Release;

    private BucketConfig(Context context) {
        serverDev = context.getString(R.string.tool_server_dev);
        serverRelease = context.getString(R.string.tool_server_release);
        h5Dev = context.getString(R.string.tool_h5_dev);
        h5Release = context.getString(R.string.tool_h5_release);
    }

    /**
     * Call only after utilcode's Utils has been initialised, as StepAwardApp does first, because
     * AppUtils.getContext() supplies the context. The second null check inside the lock stops two
     * racing threads from each building an instance.
     */
    public static BucketConfig get() {
        if (instance == null) {
            synchronized (BucketConfig.class) {
                if (instance == null) {
                    instance = new BucketConfig(AppUtils.getContext());
                }
            }
        }
        return instance;
    }

    public String serverDev() {
        return serverDev;
    }

    public String serverRelease() {
        return serverRelease;
    }

    public String h5Dev() {
        return h5Dev;
    }

    public String h5Release() {
        return h5Release;
    }
}
