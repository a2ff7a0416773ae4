/*
 * Holds static analytics settings: key, names, package, service version, two Version thresholds,
 * and an upload interval of 30 times a constant from another class.
 */
package unnamed;

public final class AnalyticsConfig {
    private static String apiKey = "";
    private static String apiName = "analytics_api";
    private static String versionName = "0.0.0";
    private static String analyticsPackage = "com.miui.analytics";
    private static int serviceVersion = 0;

    public static final Version VERSION_1_9_3 = new Version("1.9.3");
    public static final Version VERSION_1_3_0 = new Version("1.3.0");

    public static final int uploadInterval = 30 * com.xiaomi.analytics.a.a.u13e7.ע;
}
