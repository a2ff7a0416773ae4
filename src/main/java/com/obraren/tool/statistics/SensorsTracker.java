/*
 * Wraps the SensorsDataAPI analytics SDK in static helpers. initSensors builds the SDK
 * configuration from the environment's server URL and registers profile and super properties. It
 * then installs a track callback and an event listener before turning on auto-tracking and heat
 * maps. startDataCollection identifies the device and fetches remote user properties, which
 * convertProperties filters and truncates before they become super properties. Problems found
 * during conversion are queued in the shared pendingIssues list and sent as tracked events two
 * seconds after a successful fetch. The other public methods build small property objects and rely
 * on the SDK instance that initSensors creates.
 */
package com.obraren.tool.statistics;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;
import com.xmbranch.app.StepCipher;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.network.ApiUrl;
import com.obraren.tool.router.ToolRouter;
import com.obraren.tool.utils.ThreadUtils;
import com.obraren.tool.utils.LogUtils;
import com.obraren.tool.utils.EnvUtils;
import com.obraren.tool.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatisticsNetController;
import unnamed.DeviceIdUtils;
import unnamed.AppConfig;
import unnamed.ChannelHelper;

/**
 * 神策工具
 */

public class SensorsTracker {


    private static final String TAG = SensorsTracker.class.getSimpleName();
    private static final String SECOND_KEY = StepCipher.encrypt("");
    /**
     * Preference flag read with a default of true, so profileSetOnce runs only until the flag has
     * been stored as false, normally on the first initSensors call after install.
     */
    private static final String FIRST_LAUNCH_KEY = StepCipher.encrypt("");

    /**
     * Case-insensitive pattern that isValidKey applies with matches(), so a key must match it in
     * full, not just contain a match.
     */
    private static final Pattern propertyNamePattern = Pattern.compile(StepCipher.encrypt(""), Pattern.CASE_INSENSITIVE);
    /**
     * Static queue shared by isValidKey and convertProperties; it is drained only by the delayed
     * task in the success callback of fetchRemoteProperties.
     */
    private static List<PropertyIssue> pendingIssues = new ArrayList<>();

    /**
     * Enables automatic tracking of app start, app end and screen views, including fragment
     * screens; any SDK exception is printed and swallowed so initialization carries on.
     */
    private static void enableAutoTrackEvents() {
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must run before the other public methods, since the two-argument sharedInstance call below
     * creates the SDK instance they use. The test environment selects a different server URL.
     */
    public static void initSensors(final Application application, boolean isOpenDataCollect, boolean isOpenLog) {
        String url = EnvUtils.isTestEnv() ? ToolRouter.getInstance().getCommonService().getTestSensorsServerUrl() : ToolRouter.getInstance().getCommonService().getSensorsServerUrl();
        SAConfigOptions saConfigOptions = new SAConfigOptions(url);
        saConfigOptions.enableHeatMap(true);
        saConfigOptions.enableLog(isOpenLog);

        // When collection starts disabled, nothing is sent until startDataCollection is called,
        // which enables it, identifies the device and fetches remote properties.
        if (!isOpenDataCollect) {
            saConfigOptions.disableDataCollect();
        }

        SensorsDataAPI.sharedInstance(application, saConfigOptions);
        if (isOpenDataCollect) {
            startDataCollection(application);
        }
        String appChannel = ChannelHelper.getChannel(application);
        try {
            JSONObject profile = new JSONObject();
            // Profile values are set once only, guarded by FIRST_LAUNCH_KEY; later changes to the
            // user id or channel do not reach the profile through this path.
            profile.put(StepCipher.encrypt(""), ToolRouter.getInstance().getCommonService().getUserId());
            profile.put(StepCipher.encrypt(""), appChannel);
            profile.put(StepCipher.encrypt(""), AppUtils.getAppName());
            if (PrefsUtils.getBoolean(FIRST_LAUNCH_KEY, true)) {
                SensorsDataAPI.sharedInstance().profileSetOnce(profile);
                PrefsUtils.putBoolean(FIRST_LAUNCH_KEY, false);
            }
            // Super properties are attached to later events. The channel is put twice here, and
            // the version code once as a String and once as a number. Any exception before
            // registerSuperProperties is swallowed, and then none of these properties is
            // registered.
            JSONObject properties = new JSONObject();
            properties.put(StepCipher.encrypt(""), ToolRouter.getInstance().getCommonService().getUserId());
            properties.put(StepCipher.encrypt(""), appChannel);
            // True when ApiUrl.getUrl() returns a non-empty string.
            properties.put(StepCipher.encrypt(""), !TextUtils.isEmpty(ApiUrl.getUrl()));
            properties.put(StepCipher.encrypt(""), ToolRouter.getInstance().getPushService().getPrdId());
            properties.put(StepCipher.encrypt(""), AppConfig.getCachedValue());
            properties.put(StepCipher.encrypt(""), String.valueOf(AppUtils.getAppVersionCode()));
            properties.put(StepCipher.encrypt(""), appChannel);
            properties.put(StepCipher.encrypt(""), AppUtils.getAppVersionCode());
            properties.put(StepCipher.encrypt(""), 302);

            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
        }

        // Runs for each event before the SDK stores it. It always returns true, so no event is
        // filtered and the hook is used only for its daily side effect.
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(new SensorsDataTrackEventCallBack() {
            @Override
            public boolean onTrackEvent(String eventName, JSONObject properties) {
                if (eventName.equals(StepCipher.encrypt("")) || eventName.equals(StepCipher.encrypt(""))) {
                    // 每天首次触发时上报一次并刷新
                    boolean firstTimeToday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != PrefsUtils.getInt(StepCipher.encrypt(""), 0);
                    if (firstTimeToday) {
                        StatisticsNetController.getInstance(application).reportDailyActivity();
                        // The flush is delayed by 300 ms so it runs after this callback returns
                        // and the event has been accepted, letting the upload include it.
                        ThreadUtils.runDelayed(() -> {
                            SensorsDataAPI.sharedInstance().flush();
                        }, 300);
                        PrefsUtils.putInt(StepCipher.encrypt(""), Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                    }
                }
                return true;
            }
        });

        // Called after events are recorded. getString throws JSONException if the name field is
        // absent, and that is printed and ignored. For the matching event, a flush is scheduled
        // one second later. The login, logout, identify and resetAnonymousId callbacks do nothing.
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            @Override
            public void trackEvent(JSONObject jsonObject) {
                try {
                    String event = jsonObject.getString(StepCipher.encrypt(""));
                    if (event.equals(StepCipher.encrypt(""))) {
                        ThreadUtils.runDelayed(() -> {
                            SensorsDataAPI.sharedInstance().flush();
                        }, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void login() {

            }

            @Override
            public void logout() {

            }

            @Override
            public void identify() {

            }

            @Override
            public void resetAnonymousId() {

            }
        });
        // The log switch is applied to the instance again after the options. Then auto-tracking,
        // installation tracking, React Native auto-tracking and the heat map are enabled, in that
        // order.
        SensorsDataAPI.sharedInstance().enableLog(isOpenLog);
        enableAutoTrackEvents();
        trackInstallationEvent();
        SensorsDataAPI.sharedInstance().enableReactNativeAutoTrack();
        SensorsDataAPI.sharedInstance().enableHeatMap();
    }

    /**
     * A null or empty name drops the event without notice, and null properties become an empty
     * object, so callers may pass null.
     */
    public static void trackEventSafely(String eventName, JSONObject properties) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (properties == null) {
            properties = new JSONObject();
        }


        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    /**
     * A null webView is ignored.
     */
    public static void enableX5WebViewTrack(WebView webView) {
        if (webView != null) {
            SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true);
        }
    }


    /**
     * Key and message pair queued in pendingIssues. The value is a composed message string, not
     * the raw property value.
     */
    public static class PropertyIssue {
        private String key;
        private String value;

        public PropertyIssue(String key, String value) {
            super();
            this.key = key;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getKey() {
            return key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }


    /**
     * Copies a fastjson object into an org.json object. An entry is kept only if its key passes
     * isValidKey and its value is a string, number, array, boolean or Date. Null input yields an
     * empty object.
     */
    private static JSONObject convertProperties(com.alibaba.fastjson.JSONObject props) {
        final JSONObject result = new JSONObject();
        if (props == null) {
            return result;
        }
        for (String key : props.keySet()) {
            if (!isValidKey(key)) {
                continue;
            }
            try {
                Object value = props.get(key);
                // A fastjson JSONArray is a List, so it is rewrapped through the org.json
                // constructor that takes a Collection; after that it passes the type check.
                if (value instanceof com.alibaba.fastjson.JSONArray) {
                    value = new JSONArray((com.alibaba.fastjson.JSONArray) value);
                }
                // A null value fails every instanceof test, and its toString then throws, so it
                // ends in the catch branch and is queued there.
                if (value instanceof CharSequence ||
                        value instanceof Number ||
                        value instanceof JSONArray ||
                        value instanceof Boolean ||
                        value instanceof Date) {
                    // no op
                } else {
                    // 类型不符合规范的属性值不写入结果，只记录下来
                    pendingIssues.add(new PropertyIssue(key,
                            StepCipher.encrypt("")
                                    + key + StepCipher.encrypt("")
                                    + value.toString() + StepCipher.encrypt("")));
                    continue;
                }
                // One key gets a 16382-character limit, and every other string key gets 8191. For
                // example, a 10000-character value under another key keeps its first 8191
                // characters plus the suffix, queues an issue and is still written.
                if (StepCipher.encrypt("").equals(key)) {
                    if ((value instanceof String) && ((String) value).length() > 16382) {
                        // 超长时截取后加入后缀
                        value = ((String) value).substring(0, 16382) + StepCipher.encrypt("");
                        pendingIssues.add(new PropertyIssue(key,
                                StepCipher.encrypt("") + key
                                        + StepCipher.encrypt("")
                                        + value.toString() + StepCipher.encrypt("")));
                    }
                } else if ((value instanceof String) && ((String) value).length() > 8191) {
                    value = ((String) value).substring(0, 8191) + StepCipher.encrypt("");
                    // Over-long values are logged as well as queued.
                    LogUtils.log(StepCipher.encrypt("") + key
                            + StepCipher.encrypt("")
                            + value.toString() + StepCipher.encrypt(""));


                    pendingIssues.add(new PropertyIssue(key,
                            StepCipher.encrypt("") + key
                                    + StepCipher.encrypt("")
                                    + value.toString() + StepCipher.encrypt("")));

                }
                // Truncated values are still written; only invalid keys, invalid types and
                // exceptions skip the entry.
                result.put(key, value);
            } catch (Exception ex) {
                // Any exception while handling one entry queues an issue and skips that key; the
                // loop continues with the next key.
                pendingIssues.add(new PropertyIssue(key,
                        StepCipher.encrypt("") + key + StepCipher.encrypt("")));
            }
        }
        return result;
    }

    /**
     * Rejects null, empty and non-matching keys, queueing one issue for each rejection. Null and
     * empty keys queue fixed messages, and a pattern mismatch includes the key.
     */
    private static boolean isValidKey(String key) {
        if (key == null) {
            pendingIssues.add(new PropertyIssue(StepCipher.encrypt(""), StepCipher.encrypt("")));
            return false;
        }

        if (key.length() < 1) {
            pendingIssues.add(new PropertyIssue(StepCipher.encrypt(""), StepCipher.encrypt("")));
            return false;
        }

        if (!propertyNamePattern.matcher(key).matches()) {
            pendingIssues.add(new PropertyIssue(key,
                    StepCipher.encrypt("") + key + StepCipher.encrypt("")));
            return false;
        }
        return true;
    }

    /**
     * A null context returns without a request. On failure only the code and message are logged,
     * and queued issues stay for a later successful fetch.
     */
    private static void fetchRemoteProperties(Context applicationContext) {
        if (applicationContext == null) {
            return;
        }
        StatisticsNetController.getInstance(applicationContext.getApplicationContext()).requestUserProperties(new IResponse<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onFailure(String errorCode, String msg) {
                LogUtils.log(StepCipher.encrypt("") + errorCode + StepCipher.encrypt("")
                        + msg);
            }

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject response) {
                JSONObject props = convertProperties(response);
                // The converted properties are merged into the super properties already registered
                // by initSensors.
                SensorsDataAPI.sharedInstance().registerSuperProperties(props);
                ThreadUtils.runDelayed(() -> {
                    try {
                        JSONObject errorProps = new JSONObject();
                        // Each iteration puts the current issue's key and message into the same
                        // errorProps object and then tracks it, so one event is sent per queued
                        // issue.
                        for (PropertyIssue pendingIssue : pendingIssues) {
                            errorProps.put(StepCipher.encrypt(""), pendingIssue.getKey());
                            errorProps.put(StepCipher.encrypt(""), pendingIssue.getValue());
                            trackEventSafely(StepCipher.encrypt(""), errorProps);
                        }
                        // The queue is cleared only after the loop. If a put throws partway, the
                        // clear is skipped and every issue stays queued.
                        pendingIssues.clear();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Called from initSensors right after auto-tracking is enabled.
     */
    private static void trackInstallationEvent() {
        SensorsDataAPI.sharedInstance().trackInstallation(StepCipher.encrypt(""));
    }

    /**
     * Sends the SDK name, the version only when it is non-empty, and the device API level as a
     * string. A JSONException is printed, and then nothing is tracked.
     */
    public static void trackSdkEvent(String sdkName, String sdkVersion) {
        JSONObject eventProps = new JSONObject();
        try {
            eventProps.put(StepCipher.encrypt(""), sdkName);
            if (!StringUtils.isEmpty(sdkVersion)) {
                eventProps.put(StepCipher.encrypt(""), sdkVersion);
            }
            eventProps.put(StepCipher.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));
            SensorsDataAPI.sharedInstance().track(StepCipher.encrypt(""), eventProps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as trackSdkEvent: sdkApp is added only when non-empty, and a JSONException skips
     * the track call.
     */
    public static void trackLaunchEvent(String sdkName, String sdkApp) {
        JSONObject eventProps = new JSONObject();
        try {
            eventProps.put(StepCipher.encrypt(""), sdkName);
            if (!StringUtils.isEmpty(sdkApp)) {
                eventProps.put(StepCipher.encrypt(""), sdkApp);
            }

            eventProps.put(StepCipher.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));
            SensorsDataAPI.sharedInstance().track(StepCipher.encrypt(""), eventProps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by initSensors when collection starts enabled; otherwise it can be called later to
     * switch collection on. It identifies the user by device id before the remote properties are
     * fetched.
     */
    public static void startDataCollection(Context context) {
        SensorsDataAPI.sharedInstance().enableDataCollect();
        SensorsDataAPI.sharedInstance().identify(DeviceIdUtils.getDeviceId(context));
        fetchRemoteProperties(context);
    }

    /**
     * Registers one string super property; a JSONException is printed and nothing is registered.
     */
    public static void registerStringProperty(String param) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(StepCipher.encrypt(""), param);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers one boolean super property in the same way as registerStringProperty.
     */
    public static void registerBooleanProperty(boolean isLogin) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(StepCipher.encrypt(""), isLogin);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the methods above, a JSONException here is printed but the event is still sent
     * through trackEventSafely with whatever was put. The third property is always an empty
     * string.
     */
    public static void trackKeyValueEvent(String key, String value) {
        JSONObject eventProps = new JSONObject();
        try {
            eventProps.put(StepCipher.encrypt(""), key);
            eventProps.put(StepCipher.encrypt(""), value);
            eventProps.put(StepCipher.encrypt(""), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEventSafely(StepCipher.encrypt(""), eventProps);
    }

}
