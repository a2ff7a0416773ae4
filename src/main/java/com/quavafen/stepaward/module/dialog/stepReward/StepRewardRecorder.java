/*
 * Sends one request per record call to the step reward endpoint, with steps, coins and tag as
 * parameters; the answer is received and ignored.
 */
package com.quavafen.stepaward.module.dialog.stepReward;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.obraren.tool.network.ApiUrl;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.response.IResponse;

/** Records with the backend the steps and coins a watched video earned. */
public class StepRewardRecorder {

    public StepRewardRecorder(Activity activity) {
    }

    public void record(int steps, int coins, String tag) {
        // Numbers are sent as their decimal strings, so steps 1200 is sent as "1200".
        NetworkClient.newRequest(ApiUrl.getUrl("tool-step-service/api/step/reward"))
                .addParam("steps", String.valueOf(steps))
                .addParam("coins", String.valueOf(coins))
                .addParam("tag", tag)
                .execute(new IResponse<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                    }
                });
    }
}
