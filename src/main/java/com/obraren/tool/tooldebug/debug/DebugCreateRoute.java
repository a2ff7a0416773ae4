/*
 * Builds a two-section debug menu in which a tester composes route strings: one section for a
 * commercial route and one for a web route, plus a saved history of web routes. getDebugModel
 * creates the top model, and each of its entries is a button that opens a sub-model. Each
 * sub-model holds a copy item that shows the current route string, alongside edit, change and
 * switch items. Their callbacks rewrite this instance's fields and then call the copy item's
 * update listener so the shown value refreshes. The web section's save button stores the current
 * route in a preferences-backed JSON list, and the web change item reads that list back as its
 * choices.
 */
package com.obraren.tool.tooldebug.debug;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.xmbranch.app.StepCipher;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemButtonFac;
import com.obraren.debugtools.model.subitem.DebugModelItemChangeFac;
import com.obraren.debugtools.model.subitem.DebugModelItemCopyFac;
import com.obraren.debugtools.model.subitem.DebugModelItemEditFac;
import com.obraren.debugtools.model.subitem.DebugModelItemSwitchFac;
import com.obraren.debugtools.model.subitem.ExpandItem;
import com.obraren.sceneadsdk.debug.DebugPreferences;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ToastUtils;

/**
 * All mutable state lives in these instance fields, and every anonymous callback below closes over
 * the same instance, so an edit made through one item is what the copy item and later edits see.
 */
public class DebugCreateRoute implements Serializable {

    /**
     * Prefix that the commercial change and edit callbacks rebuild from; they replace
     * commercializeValue with this prefix plus the new suffix, so any earlier suffix is dropped.
     */
    private String commercializeValue_base;
    /**
     * Current commercial route; the copy item reads it on each defaultValue call, and only the
     * push item appends to it instead of resetting it.
     */
    private String commercializeValue;
    /**
     * Current web route, replaced by a history pick or a typed edit and suffixed by the
     * full-screen switch; it is also the value saved to history.
     */
    private String web_webRouteValue;
    private boolean web_isOfficialUrl;
    /**
     * Starts true; the switch writes it, and both the switch and getWeb_webRouteValue_base append
     * it to the route as the text "true" or "false".
     */
    private boolean web_isFullScreen;

    private String taobao_taobaoRouteValue_base;

    /**
     * Every string field starts as a StepCipher.encrypt result, and full screen starts on, so a
     * web route typed before touching the switch ends its base in "true".
     */
    public DebugCreateRoute() {
        commercializeValue_base = StepCipher.encrypt("");
        commercializeValue = StepCipher.encrypt("");
        web_webRouteValue = StepCipher.encrypt("");
        web_isOfficialUrl = false;
        web_isFullScreen = true;
        taobao_taobaoRouteValue_base = StepCipher.encrypt("");
    }

    /**
     * 返回一个跳转测试界面
     */
    public DebugModel getDebugModel(Activity activity) {

        // Sections are built first, then appended in this order, which is the order they are
        // listed in the top menu.
        DebugModelItem commercializeRoute = commercializeConfig(activity);

        DebugModelItem webRoute = webConfig(activity);

        DebugModel mainModel = DebugModel.newDebugModel(activity, StepCipher.encrypt("")).appendItem(commercializeRoute)
                .appendItem(webRoute);
        return mainModel;
    }

    /**
     * 商品化栏目
     */
    private DebugModelItem commercializeConfig(Activity activity) {

        DebugModel commercializeModel = DebugModel.newDebugModel(activity, StepCipher.encrypt(""));

        // The factory returns a plain DebugModelItem; the cast is what gives access to
        // getUpdateListener, and the variable is final so the callbacks below can capture it.
        final DebugModelItemCopyFac.DebugModelItemCopy commercializeValueItem = (DebugModelItemCopyFac.DebugModelItemCopy) new DebugModelItemCopyFac()
                .create(new DebugModelItemCopyFac.DebugModelItemCopy.ISettingCopy() {

            @Override
            public String showTitle() {
                return StepCipher.encrypt("");
            }

            @Override
            public String defaultValue() {
                return commercializeValue;
            }
        });
        DebugModelItem editCommercializeRoute = new DebugModelItemEditFac()
                .create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            @Override
            public String editDialogTitleShow() {
                return StepCipher.encrypt("");
            }

            @Override
            public String rightButtonShow() {
                return StepCipher.encrypt("");
            }

            @Override
            public boolean onChangeValue(Context context, String s) {
                // The value is reset, not accumulated: typing "x" and then "y" leaves prefix +
                // "y", not prefix + "xy".
                commercializeValue = commercializeValue_base + s;
                // The listener can be null, for example when no view has registered one yet; the
                // field is still updated and is returned by the copy item's defaultValue the next
                // time it is read.
                DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener l = commercializeValueItem.getUpdateListener();
                if (l != null) {
                    l.update();
                }
                // Returning true accepts the input, unlike the push item below, which returns
                // false when it refuses the input.
                return true;
            }

            @Override
            public String showTitle() {
                return StepCipher.encrypt("");
            }

            @Override
            public String defaultValue() {
                return "";
            }
        });
        DebugModelItem changeCommercializeRoute = new DebugModelItemChangeFac()
                .create(new DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<String>() {


            @Override
            public String showTitle() {
                return StepCipher.encrypt("");
            }


            @Override
            public String changePageTitle() {
                return StepCipher.encrypt("");
            }

            @Override
            public List<ExpandItem<String>> defaultValue() {

                // Four fixed choices; whichever is picked has its data() appended to the
                // commercial prefix in onChangeValue below.
                List<ExpandItem<String>> list = new ArrayList<>();

                list.add(new ExpandItem<String>() {

                    @Override
                    public String data() {
                        return StepCipher.encrypt("");
                    }

                    @Override
                    public String showTitle() {
                        return StepCipher.encrypt("");
                    }
                });
                list.add(new ExpandItem<String>() {

                    @Override
                    public String data() {
                        return StepCipher.encrypt("");
                    }

                    @Override
                    public String showTitle() {
                        return StepCipher.encrypt("");
                    }
                });
                list.add(new ExpandItem<String>() {

                    @Override
                    public String data() {
                        return StepCipher.encrypt("");
                    }

                    @Override
                    public String showTitle() {
                        return StepCipher.encrypt("");
                    }
                });
                list.add(new ExpandItem<String>() {

                    @Override
                    public String data() {
                        return StepCipher.encrypt("");
                    }

                    @Override
                    public String showTitle() {
                        return StepCipher.encrypt("");
                    }
                });

                return list;
            }

            @Override
            public String defaultChange() {
                return "";
            }

            @Override
            public void onChangeValue(Context context, ExpandItem<String> s) {
                // Same reset rule as the edit item: picking a choice discards any pushed or typed
                // suffix.
                commercializeValue = commercializeValue_base + s.data();
                DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener l = commercializeValueItem.getUpdateListener();
                if (l != null) {
                    l.update();
                }
            }
        });

        DebugModelItem pushCommercializeRoute = new DebugModelItemEditFac()
                .create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            @Override
            public String editDialogTitleShow() {
                return StepCipher.encrypt("");
            }

            @Override
            public String rightButtonShow() {
                return StepCipher.encrypt("");
            }

            @Override
            public boolean onChangeValue(Context context, String s) {
                // A push is only allowed when the current route already contains a specific
                // marker; otherwise a toast is shown, false is returned and the route is left
                // unchanged.
                if (!commercializeValue.contains(StepCipher.encrypt(""))) {
                    Toast.makeText(context, StepCipher.encrypt(""), Toast.LENGTH_SHORT).show();
                    return false;
                }

                // The typed text becomes the single value of a JSON object, so org.json escapes
                // it; a typed quote, for example, is written as \" inside the appended text.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(StepCipher.encrypt(""), s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Unlike the other items this appends, so pushing twice adds two marker-plus-JSON
                // segments to the same route.
                commercializeValue = commercializeValue + StepCipher.encrypt("") + jsonObject.toString();
                DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener l = commercializeValueItem.getUpdateListener();
                if (l != null) {
                    l.update();
                }
                return true;
            }

            @Override
            public String showTitle() {
                return StepCipher.encrypt("");
            }

            @Override
            public String defaultValue() {
                return "";
            }
        });

        DebugModelItem testJump = new DebugModelItemButtonFac()
                .create(new DebugModelItemButtonFac.MISettingButton(StepCipher.encrypt("")) {
            @Override
            public void onClick(Context context) {

            }
        });

        // Each call builds a separate item, so the commercial and web sections do not share one
        // instance.
        DebugModelItem inputRouteUrl = getInputRouteUrl();

        // Append order sets display order: the current value comes first, then the fixed choices,
        // typed suffix, push, button and URL input.
        commercializeModel.appendItem(commercializeValueItem).appendItem(changeCommercializeRoute).appendItem(editCommercializeRoute).appendItem(pushCommercializeRoute)
                .appendItem(testJump).appendItem(inputRouteUrl);

        // The sub-model is wrapped in a button item, and this button is what the top-level model
        // lists for this section.
        DebugModelItem commercializeRoute = new DebugModelItemButtonFac()
                .create(new DebugModelItemButtonFac.MISettingButton2(StepCipher.encrypt(""), commercializeModel));
        return commercializeRoute;
    }

    /**
     * webView 栏目
     */
    private DebugModelItem webConfig(Activity activity) {
        DebugModel webModel = DebugModel.newDebugModel(activity, StepCipher.encrypt(""));

        final DebugModelItemCopyFac.DebugModelItemCopy webRouteValueItem = (DebugModelItemCopyFac.DebugModelItemCopy) new DebugModelItemCopyFac()
                .create(new DebugModelItemCopyFac.DebugModelItemCopy.ISettingCopy() {

            @Override
            public String showTitle() {
                return StepCipher.encrypt("");
            }

            @Override
            public String defaultValue() {
                return web_webRouteValue;
            }
        });
        DebugModelItem webRouteChange = new DebugModelItemChangeFac()
                .create(new DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<String>() {

            @Override
            public String changePageTitle() {
                return StepCipher.encrypt("");
            }

            @Override
            public List<ExpandItem<String>> defaultValue() {
                List<ExpandItem<String>> list = new ArrayList<>();
                // The saved history is a JSON array text, or null when nothing has been saved yet;
                // in that case the list comes back empty.
                String record = getDebugCreateRoute_historyRecord();
                List<String> recordList = null;
                if (record != null) {
                    recordList = JSON.parseArray(record, String.class);
                    if (recordList != null) {
                        for (int i = 0; i < recordList.size(); ++i) {
                            // Copied into a local so each anonymous ExpandItem captures its own
                            // entry rather than the loop index.
                            String item = recordList.get(i);
                            list.add(new ExpandItem<String>() {

                                @Override
                                public String data() {
                                    return item;
                                }

                                @Override
                                public String showTitle() {
                                    // The title is the URL-decoded tail of the stored route, taken
                                    // from a fixed offset after the marker; an entry without the
                                    // marker gets a null title while its data() is still the full
                                    // route.
                                    int findAt = item.indexOf(StepCipher.encrypt(""));
                                    if (findAt != -1) {

                                        return URLDecoder.decode(item.substring(findAt + 8));
                                    }
                                    return null;
                                }
                            });
                        }
                    }
                }



                return list;
            }

            @Override
            public String defaultChange() {
                return "";
            }

            @Override
            public String showTitle() {
                return StepCipher.encrypt("");
            }

            @Override
            public void onChangeValue(Context context, ExpandItem<String> s) {
                // A null pick leaves the route and the display unchanged.
                if (s != null) {
                    web_webRouteValue = s.data();
                    DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener l = webRouteValueItem.getUpdateListener();
                    if (l != null) {
                        l.update();
                    }
                }
            }
        });
        DebugModelItem fullScreenSwitch = new DebugModelItemSwitchFac()
                .create(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {

            @Override
            public String showTitle() {
                return StepCipher.encrypt("");
            }

            @Override
            public boolean defaultValue() {
                return web_isFullScreen;
            }

            @Override
            public void onChangeValue(Context context, boolean isChecked) {
                web_isFullScreen = isChecked;
                // Both substrings are removed wherever they occur in the route, not only at its
                // end, before the new flag is appended.
                if (web_webRouteValue.contains(StepCipher.encrypt(""))) {
                    web_webRouteValue = web_webRouteValue.replace(StepCipher.encrypt(""), "");
                }
                if (web_webRouteValue.contains(StepCipher.encrypt(""))) {
                    web_webRouteValue = web_webRouteValue.replace(StepCipher.encrypt(""), "");
                }

                // The flag is appended in its string form, so switching off adds the marker
                // followed by "false".
                web_webRouteValue = web_webRouteValue + StepCipher.encrypt("") + web_isFullScreen;
                DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener l = webRouteValueItem.getUpdateListener();
                if (l != null) {
                    l.update();
                }
            }

            @Override
            public boolean canClick() {
                return true;
            }
        });
        DebugModelItem pushWebRoute = new DebugModelItemEditFac()
                .create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            @Override
            public String editDialogTitleShow() {
                return StepCipher.encrypt("");
            }

            @Override
            public String rightButtonShow() {
                return StepCipher.encrypt("");
            }

            @Override
            public boolean onChangeValue(Context context, String s) {
                // Rebuilt from the base, which already carries the full-screen flag, so the
                // previous route is discarded. The one-argument URLEncoder.encode turns a space
                // into "+" and "/" into "%2F".
                web_webRouteValue = getWeb_webRouteValue_base() + StepCipher.encrypt("") + URLEncoder.encode(s);
                DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener l = webRouteValueItem.getUpdateListener();
                if (l != null) {
                    l.update();
                }
                return true;
            }

            @Override
            public String showTitle() {
                return StepCipher.encrypt("");
            }

            @Override
            public String defaultValue() {
                return "";
            }
        });
        DebugModelItem pushRoute = new DebugModelItemButtonFac()
                .create(new DebugModelItemButtonFac.MISettingButton(StepCipher.encrypt("")) {
            @Override
            public void onClick(Context context) {
                // Only this button writes history; composing a route through the other items saves
                // nothing.
                saveDebugCreateRoute_historyRecord(web_webRouteValue);
            }
        });
        DebugModelItem inputRouteUrl = getInputRouteUrl();

        // The web section lists the history picker above the current value, which is a different
        // order from the commercial section.
        webModel.appendItem(webRouteChange);
        webModel.appendItem(webRouteValueItem);
        webModel.appendItem(fullScreenSwitch);
        webModel.appendItem(pushWebRoute);
        webModel.appendItem(pushRoute);
        webModel.appendItem(inputRouteUrl);

        DebugModelItem webRoute = new DebugModelItemButtonFac()
                .create(new DebugModelItemButtonFac.MISettingButton2(StepCipher.encrypt(""), webModel));

        return webRoute;
    }

    private DebugModelItem getInputRouteUrl() {
        // The only check on submission is emptiness: TextUtils.isEmpty is true for both null and
        // "", which triggers a toast and returns false; any other text is accepted.
        return DebugModelItemEditFac.create(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit("",
                StepCipher.encrypt(""), StepCipher.encrypt(""),
                StepCipher.encrypt("")) {
            @Override
            public boolean onChangeValue(Context context, String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.makeText(context, StepCipher.encrypt(""), Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }

            @Override
            public String defaultValue() {
                return StepCipher.encrypt("");
            }
        });
    }

    /**
     * Base of a typed web route: a fixed prefix plus the current flag, for example the prefix
     * followed by "true".
     */
    private String getWeb_webRouteValue_base() {
        return StepCipher.encrypt("")
                + web_isFullScreen;
    }

    /**
     * Static because it touches only the shared preferences; it returns null when the key has
     * never been written.
     */
    private static String getDebugCreateRoute_historyRecord() {
        return DebugPreferences.getInstance().getString(StepCipher.encrypt(""), null);
    }

    private void saveDebugCreateRoute_historyRecord(String url) {
        String record = getDebugCreateRoute_historyRecord();

        // A null record, or one that parses to null, starts a new empty list.
        List<String> recordList = JSON.parseArray(record, String.class);
        if (recordList == null) {
            recordList = new ArrayList<>();
        }
        // The newest route goes to index 0, so the history reads newest first.
        recordList.add(0, url);
        // The limit is 20 entries: after adding to a full list of 20 there are 21, and index 20,
        // the oldest, is removed.
        if (recordList.size() > 20) {
            recordList.remove(20);
        }
        //设置list，去重复
        String recordSet = JSON.toJSONString(new LinkedHashSet<>(recordList));
        // Passing through LinkedHashSet keeps the first occurrence of each route, so a re-saved
        // route keeps its new front spot and its older copy is dropped; for example, [b, a, b] is
        // stored as [b, a].
        DebugPreferences.getInstance().putString(StepCipher.encrypt(""), recordSet);
    }

}
