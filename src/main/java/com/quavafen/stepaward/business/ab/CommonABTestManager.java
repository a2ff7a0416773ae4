/*
 * Static cache of experiment-to-group answers from the backend. load copies each key and its
 * string value from the response into GROUPS, and getTestGroup looks a group up by the experiment
 * id as text.
 */
package com.quavafen.stepaward.business.ab;

import com.alibaba.fastjson.JSONObject;
import com.obraren.tool.network.ApiUrl;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.response.IResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The user's groups in the app's AB tests, fetched from the backend when the app starts. */
public final class CommonABTestManager {
    /**
     * Entries are only added or overwritten and never removed, so a later load keeps groups that
     * the new answer leaves out.
     */
    private static final Map<String, String> GROUPS = new ConcurrentHashMap<>();

    private CommonABTestManager() {
    }

    public static void load() {
        NetworkClient.newRequest(ApiUrl.getUrl("tool-step-service/api/ab/groups"))
                .execute(new IResponse<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        if (data != null) {
                            for (String experiment : data.keySet()) {
                                GROUPS.put(experiment, data.getString(experiment));
                            }
                        }
                    }
                });
    }

    /** The user's group in the experiment; "" when the user is in none. */
    public static String getTestGroup(int experimentId) {
        // The int id becomes its decimal text, so 42 looks up the key "42".
        String group = GROUPS.get(String.valueOf(experimentId));
        return group == null ? "" : group;
    }
}
