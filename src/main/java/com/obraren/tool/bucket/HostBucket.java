/*
 * Eager singleton that names the dev and release API servers as the test and formal hosts. It
 * reads both from BucketConfig on each call and ignores any server stored in the preferences.
 */
package com.obraren.tool.bucket;

/**
 * The hosts of the test and the formal API server.
 */
public final class HostBucket {
    private static final HostBucket INSTANCE = new HostBucket();

    private HostBucket() {
    }

    public static HostBucket getInstance() {
        return INSTANCE;
    }

    public String getTestHost() {
        return BucketConfig.get().serverDev();
    }

    public String getFormalHost() {
        return BucketConfig.get().serverRelease();
    }
}
