/*
 * Describes an ad's availability, its expiry time, its push data and a callback for results.
 */
package unnamed;

public interface AdAvailability {

    boolean isAvailable();

    boolean isAvailableAt(long time);

    long getExpireTime();

    com.meizu.cloud.pushsdk.c.b.ub8a getPushData();

    void setCallback(ResultCallback resultCallback);
}
