/*
 * Resolves the API and H5 servers in use. A value stored in the default preferences under
 * ServerSetter's keys wins; otherwise the BucketConfig dev or release address is used, chosen by
 * the debuggable flag. getUrl builds request addresses on that result, and isTestServer compares
 * it with the dev address.
 */
package com.obraren.tool.network;

import android.content.Context;

import com.obraren.tool.bucket.BucketConfig;
import com.obraren.tool.utils.AppUtils;
import com.obraren.tool.utils.DebugSettings;
import com.obraren.tool.utils.PrefsUtils;

import unnamed.ServerSetter;

/**
 * The servers in use and the full URLs of the API's paths. A server stored by {@link ServerSetter} is used;
 * without one, a debug build uses the dev server and a release build the release server.
 */
public final class ApiUrl {
    private ApiUrl() {
    }

    public static String getServer(boolean debug) {
        BucketConfig config = BucketConfig.get();
        // The BucketConfig address is only the default for the preference lookup, so once a server
        // is stored, debug and release builds both use it.
        return PrefsUtils.getString(ServerSetter.KEY_SERVER, debug ? config.serverDev() : config.serverRelease());
    }

    public static String getServer(Context context) {
        return getServer(AppUtils.isDebuggable(context));
    }

    public static String getH5Server(boolean debug) {
        BucketConfig config = BucketConfig.get();
        return PrefsUtils.getString(ServerSetter.KEY_H5_SERVER, debug ? config.h5Dev() : config.h5Release());
    }

    public static String getH5Server(Context context) {
        return getH5Server(AppUtils.isDebuggable(context));
    }

    public static String getHost(boolean debug) {
        return getServer(debug);
    }

    public static boolean isTestServer() {
        return BucketConfig.get().serverDev().equals(getUrl());
    }

    /** The API server in use. */
    public static String getUrl() {
        return getServer(DebugSettings.isDebug());
    }

    /** The full URL of a path of the API. */
    public static String getUrl(String relativePath) {
        // Plain concatenation with no separator added, so the server value and the path must
        // supply the slash between them.
        return getUrl() + relativePath;
    }
}
