/*
 * Static helpers that send analytics events through StatisticsAgent. Each public method fills a
 * JSONObject whose keys, fixed values and event name all come from StepCipher.encrypt; most also
 * add the app version code from AppInfo, and all add the device SDK level. The object is then sent
 * with onEvent for the given Context. A JSONException during filling is only printed, so the event
 * still goes out with whatever fields were put before the failure. The methods share no state, and
 * they may be called in any order.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.statistics.StatisticsAgent;
import com.xmbranch.app.StepCipher;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上报器
 */
public class StatisticsReporter {

    /**
     * Sends version code, SDK level and one combined text field made of a fixed prefix, the
     * success list, a fixed separator and the error list, each list formatted by joinList.
     */
    public static void reportPluginLists(Context context, List<String> success, List<String> error) {
        String successUrl = joinList(success);
        String errorUrl = joinList(error);
        // Fields go in one at a time, so a failure in a later put still leaves the earlier fields
        // in the event.
        JSONObject en = new JSONObject();
        try {
            en.put(StepCipher.encrypt(""), String.valueOf(AppInfo.getVersionCode()));
            en.put(StepCipher.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));
            en.put(StepCipher.encrypt(""), StepCipher.encrypt("") +
                    successUrl + StepCipher.encrypt("") + errorUrl);
        } catch (JSONException e) {
            // The error is only logged; execution falls through to the send below with a possibly
            // partial payload.
            e.printStackTrace();
        }
        StatisticsAgent.getInstance(context).onEvent(StepCipher.encrypt(""), en);
    }

    /**
     * Formats a list as Arrays.toString text, e.g. ["a", "b"] becomes "[a, b]"; a null or empty
     * list gives "" so the combined field still builds.
     */
    private static String joinList(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            return Arrays.toString(urls.toArray(new String[0]));
        }
        return "";
    }

    /**
     * Sends version code, SDK level, the channel from AppInfo and the caller's status text.
     */
    public static void reportStatus(Context context, String status) {
        JSONObject en = new JSONObject();
        try {
            en.put(StepCipher.encrypt(""), String.valueOf(AppInfo.getVersionCode()));
            en.put(StepCipher.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));
            en.put(StepCipher.encrypt(""), AppInfo.getChannel());
            en.put(StepCipher.encrypt(""), status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsAgent.getInstance(context)
                .onEvent(StepCipher.encrypt(""), en);
    }

    /**
     * 上报状态信息
     */
    public static void reportStatusMap(Context context, int status, Map<String , Boolean> data) {
        // Unlike the other reports, this one carries the caller's status code in place of the app
        // version code.
        JSONObject en = new JSONObject();
        try {
            // The int status is stored as decimal text, e.g. 3 becomes "3".
            en.put(StepCipher.encrypt(""), String.valueOf(status));
            en.put(StepCipher.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));
            // The map becomes JSON text stored as a string value rather than a nested object; e.g.
            // a map of "a" to true yields {"a":true}.
            String map = new JSONObject(data).toString();
            en.put(StepCipher.encrypt(""), map);
            en.put(StepCipher.encrypt(""), AppInfo.getChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsAgent.getInstance(context)
                .onEvent(StepCipher.encrypt(""), en);
    }

    /**
     * Sends version code, SDK level and two fixed values; it takes no caller data.
     */
    public static void reportLaunch(Context context) {
        JSONObject en = new JSONObject();
        try {
            en.put(StepCipher.encrypt(""), String.valueOf(AppInfo.getVersionCode()));
            en.put(StepCipher.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));
            en.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
            en.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatisticsAgent.getInstance(context)
                .onEvent(StepCipher.encrypt(""), en);
    }

    /**
     * 上报事件
     */
    public static void reportEvent(Context context) {
        // Sends version code, SDK level and one fixed value.
        JSONObject en = new JSONObject();
        try {
            en.put(StepCipher.encrypt(""), String.valueOf(AppInfo.getVersionCode()));
            en.put(StepCipher.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));
            en.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsAgent.getInstance(context)
                .onEvent(StepCipher.encrypt(""), en);
    }

    /***
     * 上报消息
     */
    public static void reportMessage(Context context, String message) {
        // Sends version code, SDK level, channel and the caller's message text.
        JSONObject en = new JSONObject();
        try {
            en.put(StepCipher.encrypt(""), String.valueOf(AppInfo.getVersionCode()));
            en.put(StepCipher.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));
            en.put(StepCipher.encrypt(""), AppInfo.getChannel());
            en.put(StepCipher.encrypt(""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsAgent.getInstance(context)
                .onEvent(StepCipher.encrypt(""), en);
    }

    /**
     * 上报统计信息
     */
    public static void reportSummary(Context context, List<String> reports, boolean finished) {
        // Appends a fixed separator after every report, including the last, so a non-empty list
        // ends with one; reports must not be null, since the for-each loop would throw.
        StringBuilder sb = new StringBuilder();
        for (String report : reports) {
            sb.append(report).append(StepCipher.encrypt(""));
        }
        String url = "";
        // The extra value is sent only when the run is unfinished and has at least one report;
        // otherwise that field is "".
        if (!finished && reports.size() > 0) {
            url = StepCipher.encrypt("");
        }

        JSONObject en = new JSONObject();
        try {
            en.put(StepCipher.encrypt(""), String.valueOf(AppInfo.getVersionCode()));
            en.put(StepCipher.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));
            en.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
            en.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
            en.put(StepCipher.encrypt(""), sb.toString());
            en.put(StepCipher.encrypt(""), url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsAgent.getInstance(context)
                .onEvent(StepCipher.encrypt(""), en);
    }

    /**
     * Sends version code, SDK level, two fixed values and the caller's message.
     */
    public static void reportError(Context context, String message) {
        JSONObject en = new JSONObject();
        try {
            en.put(StepCipher.encrypt(""), String.valueOf(AppInfo.getVersionCode()));
            en.put(StepCipher.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));
            en.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
            en.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
            en.put(StepCipher.encrypt(""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsAgent.getInstance(context)
                .onEvent(StepCipher.encrypt(""), en);
    }

    /**
     * 上报插件相关地址
     */
    public static void reportPluginUrls(Context context, List<PluginListBean> plugins) {
        // Joins each plugin's URL with a trailing fixed separator; plugins must not be null, since
        // the for-each loop would throw.
        StringBuilder sb = new StringBuilder();
        for (PluginListBean data : plugins) {
            sb.append(data.getUrl()).append(StepCipher.encrypt(""));
        }

        JSONObject en = new JSONObject();
        try {
            en.put(StepCipher.encrypt(""), String.valueOf(AppInfo.getVersionCode()));
            en.put(StepCipher.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));
            en.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
            en.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
            en.put(StepCipher.encrypt(""), sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsAgent.getInstance(context)
                .onEvent(StepCipher.encrypt(""), en);
    }

    /**
     * Sends version code, SDK level and three fixed values; it takes no caller data.
     */
    public static void reportDetail(Context context) {
        JSONObject en = new JSONObject();
        try {
            en.put(StepCipher.encrypt(""), String.valueOf(AppInfo.getVersionCode()));
            en.put(StepCipher.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));
            en.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
            en.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
            en.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsAgent.getInstance(context)
                .onEvent(StepCipher.encrypt(""), en);
    }

    /**
     * 上报插件地址
     */
    public static void reportPluginUrlsWithPrefix(Context context, List<PluginListBean> plugins) {
        // Builds the URL list the same way as reportPluginUrls, with a separator after each entry.
        StringBuilder sb = new StringBuilder();
        for (PluginListBean data : plugins) {
            sb.append(data.getUrl()).append(StepCipher.encrypt(""));
        }

        JSONObject en = new JSONObject();
        try {
            en.put(StepCipher.encrypt(""), String.valueOf(AppInfo.getVersionCode()));
            en.put(StepCipher.encrypt(""), String.valueOf(Build.VERSION.SDK_INT));
            // Unlike reportPluginUrls, the list goes into a single field with a fixed prefix in
            // front of it.
            en.put(StepCipher.encrypt(""), StepCipher.encrypt("") + sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsAgent.getInstance(context)
                .onEvent(StepCipher.encrypt(""), en);
    }
}
