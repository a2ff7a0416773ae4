/*
 * Posts step counts to the step service, and the inner Answer turns each reply into at most one
 * listener call. upload remembers the count it sent, so a baseline is passed on only when the
 * backend holds more. reset sends no count and uses -1, so any baseline of 0 or more is passed on.
 * The constructor does not keep the context.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.obraren.tool.network.ApiUrl;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.response.IResponse;

/**
 * Uploads the steps to the backend and hands its answer to the listener: a baseline to restore, or a
 * request to sync.
 */
public class StepUploader {
    private final StepSyncListener listener;

    public StepUploader(Context context, StepSyncListener listener) {
        this.listener = listener;
    }

    public void upload(int steps) {
        NetworkClient.newRequest(ApiUrl.getUrl("tool-step-service/api/step/upload"))
                .addParam("steps", String.valueOf(steps))
                .execute(new Answer(steps));
    }

    /** Starts again from the backend's record of today: its steps come back as the baseline. */
    public void reset() {
        // The -1 floor lets even a baseline of 0 reach onBaselineRestored.
        NetworkClient.newRequest(ApiUrl.getUrl("tool-step-service/api/step/reset")).execute(new Answer(-1));
    }

    /** Hands on a sync request, or a baseline above the steps just uploaded. */
    private class Answer implements IResponse<JSONObject> {
        /**
         * The count sent with this request, or -1 for reset.
         */
        private final int uploaded;

        Answer(int uploaded) {
            this.uploaded = uploaded;
        }

        @Override
        public void onSuccess(JSONObject data) {
            if (data == null) {
                return;
            }
            // A sync request wins over a baseline in the same answer. A missing baseline reads as
            // 0; for example upload(500) with baseline 800 restores 800, and with baseline 300 it
            // does nothing.
            if (data.getBooleanValue("sync")) {
                listener.onSyncRequested();
            } else if (data.getIntValue("baseline") > uploaded) {
                listener.onBaselineRestored(data.getIntValue("baseline"));
            }
        }
    }
}
