/*
 * Posts the installed version code to the version-check endpoint and acts on the answer. A higher
 * versionCode opens an AppDialog that names the new version and shows its description, and its OK
 * button routes to downloadUrl through PageRouter. Any other answer shows a toast saying this
 * version is the newest. A failure shows its message as a toast.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.obraren.tool.network.ApiUrl;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.view.AppDialog;

/** Asks the backend for the newest version: offers it when newer, else says this one is the newest. */
public final class VersionChecker {
    private VersionChecker() {
    }

    /**
     * The context is captured by the callback and used only when the answer arrives, for the
     * dialog, the strings and the toasts.
     */
    public static void check(Context context) {
        NetworkClient.newRequest(ApiUrl.getUrl("tool-appbase-service/api/version/check"))
                .addParam("versionCode", String.valueOf(AppUtils.getAppVersionCode()))
                .execute(new IResponse<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // A null data, an equal or lower code, or a missing versionCode (read as
                        // 0) all end in the "newest" toast; for example, installed 12 with an
                        // answer of 13 opens the dialog.
                        if (data != null && data.getIntValue("versionCode") > AppUtils.getAppVersionCode()) {
                            new AppDialog.Builder(context)
                                    .setTitle(context.getString(R.string.version_new, data.getString("versionName")))
                                    .setContent(data.getString("description"))
                                    .setPositiveButton(context.getString(android.R.string.ok), dialog -> {
                                        dialog.dismiss();
                                        // A download URL that starts with http or https opens in
                                        // the web page; anything else is tried as a router path.
                                        PageRouter.route(context, data.getString("downloadUrl"));
                                    })
                                    .create().show();
                        } else {
                            ToastUtils.show(context, context.getString(R.string.version_newest));
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ToastUtils.show(context, msg);
                    }
                });
    }
}
