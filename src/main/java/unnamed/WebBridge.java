/*
 * Exposes a JavaScript bridge to a web page. handleAction and saveItems take JSON commands from
 * the page and forward them to a WebActionHandler, while run sends results back into the page
 * through JsBridgeHelper. Some actions first ask for a permission through
 * PermissionRequestActivity, and the grant result decides between opening content and sending an
 * error message back through run. The handler is created with the bridge and is released and
 * cleared by destroy, after which the permission callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.web.JsBridgeHelper;
import com.obraren.sceneadsdk.adcore.web.appOffer.permission.PermissionRequestActivity;
import com.obraren.sceneadsdk.base.common.BaseJsInterface;
import com.obraren.sceneadsdk.base.common.WebViewHost;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class WebBridge
        extends BaseJsInterface
        implements Action {

    private WebActionHandler handler;


    public WebBridge(Context context, WebView webView, WebViewHost configuration) {
        super(context, webView, configuration);
        this.handler = new WebActionHandler(context, this);
    }

    /**
     * 权限申请结果：通过则打开，否则回调错误信息
     */
    private void onSinglePermission(String url, Boolean all, Boolean never) {
        if (handler == null) {
            return;
        }
        // A grant opens the content. A refusal sends one of two error messages back, chosen by
        // whether the user asked never to be asked again.
        if (all) {
            handler.openSingle(url);
        } else {
            run(StepCipher.encrypt(never.booleanValue() ? "" : ""));
        }
    }

    /**
     * 权限申请结果：通过则打开，否则回调错误信息
     */
    private void onDoublePermission(String url, String video, Boolean all, Boolean never) {
        if (handler == null) {
            return;
        }
        if (all) {
            handler.openDouble(url, video);
        } else {
            run(StepCipher.encrypt(never.booleanValue() ? "" : ""));
        }
    }

    @Override
    public void destroy() {
        // The handler is released before the superclass tears down the rest of the bridge.
        if (handler != null) {
            handler.release();
            handler = null;
        }
        super.destroy();
    }

    @Override
    public void run(Object... args) {
        // The log text is the first argument, or a fixed message when there are no arguments.
        LogUtils.logd(StepCipher.encrypt(""), args.length == 0 ? StepCipher.encrypt("") : (String) args[0]);
        DWebView dWebView = (DWebView) webViewReference.get();
        // The web view may already be gone, in which case the call is dropped.
        if (dWebView == null) {
            return;
        }
        JsBridgeHelper.callJs(dWebView, JsBridgeHelper.buildCall(StepCipher.encrypt(""), args));
    }

    public void handleAction(JSONObject params) {
        LogUtils.logd(StepCipher.encrypt(""), StepCipher.encrypt(""));
        if (params == null) {
            return;
        }

        String action = params.optString(StepCipher.encrypt(""));
        if (action == null) {
            return;
        }

        // 根据动作类型确定分支
        int index = -1;
        // The hash only narrows the candidate and equals confirms it. An unknown action, even one
        // sharing a hash, keeps index -1 and passes through the second switch without doing
        // anything.
        switch (action.hashCode()) {
            case -2076523276:
                if (action.equals(StepCipher.encrypt(""))) {
                    index = 3;
                }
                break;
            case -1540266220:
                if (action.equals(StepCipher.encrypt(""))) {
                    index = 1;
                }
                break;
            case -1296611568:
                if (action.equals(StepCipher.encrypt(""))) {
                    index = 2;
                }
                break;
            case 238152341:
                if (action.equals(StepCipher.encrypt(""))) {
                    index = 4;
                }
                break;
            case 368753483:
                if (action.equals(StepCipher.encrypt(""))) {
                    index = 0;
                }
                break;
            default:
                break;
        }

        switch (index) {
            case 2:
                // Each branch reads its own field and skips empty values without sending any reply
                // to the page.
                String url = params.optString(StepCipher.encrypt(""));
                if (!TextUtils.isEmpty(url)) {
                    handler.openPage(url);
                }
                break;
            case 1:
                String name = params.optString(StepCipher.encrypt(""));
                String icon = params.optString(StepCipher.encrypt(""));
                // Both values must be present. They are later passed as the url and video
                // arguments of openDouble, in that order.
                if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(name)) {
                    PermissionRequestActivity.requestPermissions(
                            mContext,
                            new String[]{
                                    StepCipher.encrypt(""),
                            },
                            (all, never) -> onDoublePermission(name, icon, all, never)
                    );
                }
                break;
            case 0:
                handler.openTab();
                break;
            case 3:
                String video = params.optString(StepCipher.encrypt(""));
                // The video is opened only after the permission result comes back through
                // onSinglePermission.
                if (!TextUtils.isEmpty(video)) {
                    PermissionRequestActivity.requestPermissions(
                            mContext,
                            new String[]{
                                    StepCipher.encrypt(""),
                            },
                            (all, never) -> onSinglePermission(video, all, never)
                    );
                }
                break;
            case 4:
                String target = params.optString(StepCipher.encrypt(""));
                if (!TextUtils.isEmpty(target)) {
                    handler.openUrl(target);
                }
                break;
        }
    }

    public void saveItems(JSONObject params) {
        LogUtils.logd(StepCipher.encrypt(""), StepCipher.encrypt(""));
        if (params == null) {
            return;
        }
        JSONArray items = params.optJSONArray(StepCipher.encrypt(""));
        if (items == null) {
            return;
        }
        // The capacity is an upper bound, since entries that are not objects are skipped.
        List<ItemData> itemBeanList = new ArrayList<ItemData>(items.length());
        for (int i = 0; i < items.length(); i++) {
            JSONObject js = items.optJSONObject(i);
            if (js == null) {
                continue;
            }
            ItemData itemData = new ItemData();
            itemData.setName(js.optString(StepCipher.encrypt("")));
            itemData.setIcon(js.optString(StepCipher.encrypt("")));
            itemData.setUrl(js.optString(StepCipher.encrypt("")));
            itemBeanList.add(itemData);
        }
        // The list is passed on even when it is empty, so an empty array still reaches
        // saveItemList.
        handler.saveItemList(itemBeanList);
    }
}
