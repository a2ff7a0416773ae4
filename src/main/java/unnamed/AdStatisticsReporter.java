/*
 * Builds analytics events for ad stages such as request, impression, click, close, reward, error,
 * show result, cache, strategy and config, and sends them through one lazily created instance.
 * Each static reporter fills a fresh JSONObject, usually starting with putAdCommonFields, which
 * itself begins with putPositionFields. It then adds event-specific values and calls uploadEvent
 * with an event name taken from StepCipher.encrypt. uploadEvent copies the device and app snapshot
 * in commonParams, adds channel, city and a timestamp, merges in the event data, and passes the
 * result to AdControllerManager, and for two event names also to ThirdPartyStatisticsManager.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.JsonUtils;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.ad.controller.AdControllerManager;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfigCenter;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.AdStatisticsEventBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.SdkVersionUtils;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.sensorsdata.StatisticsDataAUtils;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyStatisticsManager;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatisticsReporter {


    public static void reportBaseAdEvent(StatisticsAdBean bean) {
        // A null bean returns before anything is built, so no event is sent. putAdCommonFields
        // swallows its own JSONException, so for a non-null bean this path always reaches
        // uploadEvent.
        if (bean == null) {
            return;
        }

        JSONObject jData = new JSONObject();
        putAdCommonFields(bean, jData);

        AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
    }

    /**
     * 获取SDK版本名称
     */
    public static String getSdkVersion() {
        return SdkVersionUtils.getVersionName();
    }

    /**
     * 上报：单层请求事件
     *
     * @param bean 广告实体类对象
     */
    public static void reportUnitRequest(StatisticsAdBean bean) {
        // A null bean is dropped silently here and in every reporter that has this guard.
        if (bean == null) {
            return;
        }

        JSONObject jData = new JSONObject();
        // The upload call sits inside the try, so if any put throws, the partly filled event is
        // discarded rather than sent.
        try {
            putAdCommonFields(bean, jData);

            jData.put(StepCipher.encrypt(""), bean.getUnitRequestNum());

            jData.put(StepCipher.encrypt(""), bean.getUnitRequestType());

            jData.put(StepCipher.encrypt(""), bean.getStartRequestTime());

            jData.put(StepCipher.encrypt(""), bean.getFinishRequestTime());

			// The pool position id is optional: when null it is skipped, so the key is absent
			// instead of carrying a JSON null.
			if (bean.getAdpoolAdposId() != null) {
                jData.put(StepCipher.encrypt(""), bean.getAdpoolAdposId());
            }

            jData.put(StepCipher.encrypt(""), bean.getAdClickTake());

            AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报：请求广告配置结果
     */
    public static void reportAdPosConfig(StatisticsAdBean bean) {
        // There is no early return here, so callers must pass a non-null bean; the first getter is
        // called on it directly.
        JSONObject jData = new JSONObject();

        try {
            jData.put(StepCipher.encrypt(""), bean.getAdPosId());
            jData.put(StepCipher.encrypt(""), bean.getSessionId());
            // Config state and the group-package flag are read live at report time, not taken from
            // the commonParams snapshot.
            jData.put(StepCipher.encrypt(""), AdLoaderConfigCenter.getInstance().getConfigState());
            jData.put(StepCipher.encrypt(""), SceneAdSdk.getParams().isSupportGroupPackages());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The upload call is outside the try, so even if a put fails the event is still sent with
        // whatever keys were added before the failure.
        AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
    }


    /**
     * Read-only snapshot of device and app attributes, built once in the constructor. uploadEvent
     * copies it into a new JSONObject for each event, so this shared map is never changed.
     */
    private final Map<String, Object> commonParams;

    /**
     * Log tag used only for the debug dump in uploadEvent.
     */
    protected String tag = StepCipher.encrypt("");


    private AdStatisticsReporter() {
        // The snapshot is taken on first use of getInstance, at the first report. SceneAdSdk must
        // already hold its Application by then, because buildCommonParams dereferences it outside
        // any try.
        commonParams = buildCommonParams();
    }

    /**
     * The holder class is initialized once by the JVM on first access, and that initialization is
     * thread-safe, so concurrent first reports share one instance without explicit locking.
     */
    private static class InstanceHolder {
        private static final AdStatisticsReporter INSTANCE = new AdStatisticsReporter();
    }

    private static AdStatisticsReporter getInstance() {
        // Private accessor: only the static reporters in this class obtain the instance.
        return InstanceHolder.INSTANCE;
    }

    /**
     * 上报：简单的广告展示事件
     *
     * @param bean 广告实体类对象
     */
    public static void reportSimpleAdEvent(StatisticsAdBean bean) {
        // Same shape as reportBaseAdEvent, reportAdClick and reportAdFullEvent: shared fields
        // only, differing just in the event name passed to uploadEvent.
        if (bean == null) {
            return;
        }
        JSONObject jData = new JSONObject();
        putAdCommonFields(bean, jData);

        AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
    }

    /**
     * 上报：关闭广告
     *
     * @param bean 广告实体类对象
     */
    public static void reportAdClose(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }

        JSONObject jData = new JSONObject();
        try {
            putAdCommonFields(bean, jData);
            // Close, reward and reward-close events carry the same block of request count, request
            // type and timing. Only the final duration getter differs; this one uses
            // getAdCloseTake.
            jData.put(StepCipher.encrypt(""), bean.getUnitRequestNum());
            jData.put(StepCipher.encrypt(""), bean.getUnitRequestType());
            jData.put(StepCipher.encrypt(""), bean.getStartRequestTime());
            jData.put(StepCipher.encrypt(""), bean.getFinishRequestTime());
            jData.put(StepCipher.encrypt(""), bean.getAdCloseTake());

            AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报：广告展示事件
     *
     * @param bean 广告实体类对象
     */
    public static void reportAdImpression(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }

        JSONObject jData = new JSONObject();
        try {
            putAdCommonFields(bean, jData);
            // Impression type and order come straight from the bean with no checks; timing and the
            // impression duration follow.
            jData.put(StepCipher.encrypt(""), bean.getImpressionType());
            jData.put(StepCipher.encrypt(""), bean.getImpressionOrder());
            jData.put(StepCipher.encrypt(""), bean.getStartRequestTime());
            jData.put(StepCipher.encrypt(""), bean.getFinishRequestTime());
			if (bean.getAdpoolAdposId() != null) {
                jData.put(StepCipher.encrypt(""), bean.getAdpoolAdposId());
            }
            jData.put(StepCipher.encrypt(""), bean.getAdImpressionTake());

			// -1 marks "no value" for the winning pool cache eCPM, so only real values are sent.
			if (bean.getWinAdPoolCachePlacementEcpm() != -1) {
                jData.put(StepCipher.encrypt(""), bean.getWinAdPoolCachePlacementEcpm());
            }

            AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报：广告错误事件
     *
     * @param bean     广告实体类对象
     * @param errorId  错误码
     * @param errorMsg 错误信息
     */
    public static void reportAdError(StatisticsAdBean bean, int errorId, String errorMsg) {
        if (bean == null) {
            return;
        }

        JSONObject jData = new JSONObject();
        try {
            putAdCommonFields(bean, jData);
            // errorId and errorMsg come from the caller rather than the bean. A null errorMsg
            // leaves its key out, because Android's JSONObject.put removes a mapping when the
            // value is null.
            jData.put(StepCipher.encrypt(""), errorId);
            jData.put(StepCipher.encrypt(""), errorMsg);
            jData.put(StepCipher.encrypt(""), bean.getStartRequestTime());
            jData.put(StepCipher.encrypt(""), bean.getFinishRequestTime());
            jData.put(StepCipher.encrypt(""), bean.getAdRequestTake());

            AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报：请求广告配置结果
     *
     * @param bean 广告实体
     */
    public static void reportConfigResult(StatisticsAdBean bean) {
        JSONObject jData = new JSONObject();

        try {
            // Only timing and config-result values are sent, without position or ad fields. As in
            // reportAdPosConfig, the bean must be non-null.
            jData.put(StepCipher.encrypt(""), bean.getStartRequestTime());
            jData.put(StepCipher.encrypt(""), bean.getFinishRequestTime());
            jData.put(StepCipher.encrypt(""), bean.getAdRequestTake());
            jData.put(StepCipher.encrypt(""), bean.getConfigResultCode());
            jData.put(StepCipher.encrypt(""), AdLoaderConfigCenter.getInstance().getConfigState());
            jData.put(StepCipher.encrypt(""), SceneAdSdk.getParams().isSupportGroupPackages());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // As in reportAdPosConfig, the upload is outside the try, so a failed put still sends the
        // partial event.
        AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
    }


    /**
     * 上报：Ad激励结果事件
     */
    public static void reportAdReward(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }


        JSONObject jData = new JSONObject();
        try {
            putAdCommonFields(bean, jData);
            // The same request and timing block as reportAdClose; the closing value is the reward
            // duration.
            jData.put(StepCipher.encrypt(""), bean.getUnitRequestNum());
            jData.put(StepCipher.encrypt(""), bean.getUnitRequestType());
            jData.put(StepCipher.encrypt(""), bean.getStartRequestTime());
            jData.put(StepCipher.encrypt(""), bean.getFinishRequestTime());
            jData.put(StepCipher.encrypt(""), bean.getAdRewardTake());

            AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将{@link StatisticsAdBean}中的广告公共属性，put到jData
     *
     * @param bean
     * @param jData
     */
    private static void putAdCommonFields(StatisticsAdBean bean, JSONObject jData) {
        // putPositionFields runs first and catches its own JSONException, so a failure there does
        // not stop the fields below. A failure in this block is also swallowed, and the caller
        // then uploads the partly filled jData.
        putPositionFields(bean, jData);
        try {
            jData.put(StepCipher.encrypt(""), bean.getSourceId());
            jData.put(StepCipher.encrypt(""), bean.getPlacementId());
            jData.put(StepCipher.encrypt(""), bean.getMediation());
            jData.put(StepCipher.encrypt(""), bean.getMediationId());
            jData.put(StepCipher.encrypt(""), bean.getStgId());
            jData.put(StepCipher.encrypt(""), bean.getStgName());
            jData.put(StepCipher.encrypt(""), bean.getCrowdId());
            jData.put(StepCipher.encrypt(""), bean.getAdModule());
            jData.put(StepCipher.encrypt(""), bean.getAdModuleName());
            jData.put(StepCipher.encrypt(""), bean.getStgType());
            // -1 marks an unset best-waiting value for the stratified load; only other values are
            // sent.
            long stratifyBestWaiting = bean.getStratifyBestWaiting();
            if (stratifyBestWaiting != -1) {
                jData.put(StepCipher.encrypt(""), stratifyBestWaiting);
            }
            // TextUtils.isEmpty treats null and "" alike, so each optional string below is sent
            // only when it has content.
            if (!TextUtils.isEmpty(bean.getAdAppName())) {
                jData.put(StepCipher.encrypt(""), bean.getAdAppName());
            }
            if (!TextUtils.isEmpty(bean.getAdAppPackageName())) {
                jData.put(StepCipher.encrypt(""), bean.getAdAppPackageName());
            }
            if (!TextUtils.isEmpty(bean.getAdAppDeveloperName())) {
                jData.put(StepCipher.encrypt(""), bean.getAdAppDeveloperName());
            }

            if (!TextUtils.isEmpty(bean.getAdReflectionAbnormalClassName())) {
                jData.put(StepCipher.encrypt(""), bean.getAdReflectionAbnormalClassName());
            }

            // 广告主
            if (!TextUtils.isEmpty(bean.getAdvertiser())) {
                jData.put(StepCipher.encrypt(""), bean.getAdvertiser());
            }
            // 广告标题
            if (!TextUtils.isEmpty(bean.getAdTitle())) {
                jData.put(StepCipher.encrypt(""), bean.getAdTitle());
            }
            // 广告描述
            if (!TextUtils.isEmpty(bean.getAdDesc())) {
                jData.put(StepCipher.encrypt(""), bean.getAdDesc());
            }
            // 广告icon
            if (!TextUtils.isEmpty(bean.getAdIcon())) {
                jData.put(StepCipher.encrypt(""), bean.getAdIcon());
            }
            // 广告 image
            if (!TextUtils.isEmpty(bean.getAdImage())) {
                jData.put(StepCipher.encrypt(""), bean.getAdImage());
            }
            // 推广产品的ecpm，仅在存在时上报
            if (bean.getPromotionPrdEcpm() != null) {
                jData.put(StepCipher.encrypt(""), bean.getPromotionPrdEcpm());

            }

            // ecpm
            jData.put(StepCipher.encrypt(""), bean.getAdEcpm());
            // 真实eCPM
            jData.put(StepCipher.encrypt(""), bean.getAdEcpmReveal());
            // eCPM, revealed eCPM and ad type are sent without checks, unlike the optional fields
            // above.
            jData.put(StepCipher.encrypt(""), bean.getAdType());

            // 广告样式名称
            String adStyleName = bean.getAdStyleName();
            if (!TextUtils.isEmpty(adStyleName)) {
                jData.put(StepCipher.encrypt(""), adStyleName);
            }

            // 广告样式
            jData.put(StepCipher.encrypt(""), bean.getAdStyle());

            // 广告形式
            jData.put(StepCipher.encrypt(""), bean.getAdMode());

            // 优先级
            jData.put(StepCipher.encrypt(""), bean.getPriority());

            // 权重
            jData.put(StepCipher.encrypt(""), bean.getWeight());

            // 会话Id
            jData.put(StepCipher.encrypt(""), bean.getSessionId());

            // The version code is gated on the version name: when the name is empty, neither value
            // is sent, even if a code exists.
            if (!TextUtils.isEmpty(bean.getAdSdkVersionName())) {
                jData.put(StepCipher.encrypt(""), bean.getAdSdkVersionCode());
                jData.put(StepCipher.encrypt(""), bean.getAdSdkVersionName());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报：广告点击事件
     *
     * @param bean 广告实体类对象
     */
    public static void reportAdClick(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }
        JSONObject jData = new JSONObject();
        putAdCommonFields(bean, jData);

        AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
    }

    /**
     * 将广告位相关参数加入到JSONObject中
     *
     * @param bean  广告实体
     * @param jData 埋点参数
     */
    private static void putPositionFields(StatisticsAdBean bean, JSONObject jData) {
        try {
            // Position id, ad position id and its database id are sent without checks.
            jData.put(StepCipher.encrypt(""), bean.getPositionId());
            jData.put(StepCipher.encrypt(""), bean.getAdPosId());
            jData.put(StepCipher.encrypt(""), bean.getAdPosDbId());

            String vAdPosId = bean.getvAdPosId();
            // The virtual position id falls back to the real one. For example, vAdPosId "" with
            // adPosId "123" sends "123", while a non-empty vAdPosId is sent as is.
            if (TextUtils.isEmpty(vAdPosId)) {
                jData.put(StepCipher.encrypt(""), bean.getAdPosId());
            } else {
                jData.put(StepCipher.encrypt(""), vAdPosId);
            }
            jData.put(StepCipher.encrypt(""), bean.getAdPosName());
            jData.put(StepCipher.encrypt(""), bean.getAdPositionType());
            jData.put(StepCipher.encrypt(""), bean.getAdPositionTypeName());
            jData.put(StepCipher.encrypt(""), bean.getShowLimit());
            jData.put(StepCipher.encrypt(""), bean.getEcpmLimit());
            // Config state and the group-package flag are read live here too, so every event using
            // position fields carries the current values.
            jData.put(StepCipher.encrypt(""), AdLoaderConfigCenter.getInstance().getConfigState());
            jData.put(StepCipher.encrypt(""), SceneAdSdk.getParams().isSupportGroupPackages());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 将bean转为jsonObject并上报
     *
     * @param bean 统计实体类对象
     */
    public static void reportBeanAsJson(AdStatisticsEventBean bean) {
        // fastjson serializes the bean with its own field rules, and org.json then re-parses the
        // text into the JSONObject type that uploadEvent takes. If parsing fails, nothing is
        // uploaded.
        String text = JSON.toJSONString(bean);
        JSONObject jData = null;
        try {
            jData = new JSONObject(text);
            AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加app相关信息，这些信息是所有广告事件共有的，单独写为一个方法进行叠加
     *
     * @return 添加了app相关参数的Map
     */
    private Map<String, Object> buildCommonParams() {
        // A plain HashMap is filled here and wrapped as unmodifiable only at the end.
        Map<String, Object> attr = new HashMap<>();
        attr.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
        attr.put(StepCipher.encrypt(""), StepCipher.encrypt(""));

        String osVersion = Build.VERSION.RELEASE;
        // Build.VERSION.RELEASE is checked for null so the map never stores a null OS version.
        attr.put(StepCipher.encrypt(""), osVersion == null ? StepCipher.encrypt("") : osVersion);
        attr.put(StepCipher.encrypt(""), osVersion == null ? StepCipher.encrypt("") : osVersion);

        // getDeviceInfo is called separately for each put, so two calls are made.
        attr.put(StepCipher.encrypt(""), StatisticsDataAUtils.getDeviceInfo());
        attr.put(StepCipher.encrypt(""), StatisticsDataAUtils.getDeviceInfo());
        attr.put(StepCipher.encrypt(""), Build.BRAND);

        String model = Build.MODEL;
        // An empty or null model is replaced by a constant. Otherwise whitespace is trimmed, so "
        // X1 " becomes "X1".
        if (TextUtils.isEmpty(model)) {
            attr.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
            attr.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
        } else {
            attr.put(StepCipher.encrypt(""), model.trim());
            attr.put(StepCipher.encrypt(""), model.trim());
        }

        try {
            // Looks up this app's own package with flags 0. Any exception is swallowed, leaving
            // the version fields absent rather than failing construction. versionCode is read as
            // the int field.
            PackageInfo packageInfo = SceneAdSdk.getApplication().getPackageManager().getPackageInfo(
                    SceneAdSdk.getApplication().getPackageName(), 0);

            attr.put(StepCipher.encrypt(""), packageInfo.versionName);
            attr.put(StepCipher.encrypt(""), packageInfo.versionCode);
            attr.put(StepCipher.encrypt(""), packageInfo.versionName);
        } catch (Exception e) {
        }

        // The DisplayMetrics size is the fallback used if anything in the WindowManager path below
        // throws.
        DisplayMetrics dm = SceneAdSdk.getApplication().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        try {
            // The service name comes from StepCipher. A failed lookup or cast lands in the catch
            // below, which uses the metrics values.
            WindowManager mWindowManager = (WindowManager) SceneAdSdk.getApplication().getSystemService(StepCipher.encrypt(""));
            Display d = mWindowManager.getDefaultDisplay();
            //获取Display对象的rotation属性值
            int rotation = d.getRotation();
            // getRealSize needs API 17 (JELLY_BEAN_MR1). It reports the full display size, while
            // DisplayMetrics may leave out areas taken by system decoration; below API 17 the
            // metrics values stay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                //获取屏幕的分辨率
                Point point = new Point();
                d.getRealSize(point);
                width = point.x;
                height = point.y;
            }

            // Rotation and raw size are passed to the StatisticsDataAUtils helpers. Each helper is
            // called twice, and each result is stored by its own put.
            attr.put(StepCipher.encrypt(""), StatisticsDataAUtils.getScreenWidth(rotation, width, height));
            attr.put(StepCipher.encrypt(""), StatisticsDataAUtils.getScreenHeight(rotation, width, height));
            attr.put(StepCipher.encrypt(""), StatisticsDataAUtils.getScreenWidth(rotation, width, height));
            attr.put(StepCipher.encrypt(""), StatisticsDataAUtils.getScreenHeight(rotation, width, height));
        } catch (Exception e) {
            // Fallback: the raw metrics width and height are stored as they are, with no rotation
            // handling.
            attr.put(StepCipher.encrypt(""), width);
            attr.put(StepCipher.encrypt(""), height);
            attr.put(StepCipher.encrypt(""), width);
            attr.put(StepCipher.encrypt(""), height);
        }

        String deviceAndroidId = Machine.getDeviceAndroidId(SceneAdSdk.getApplication());
        // The Android id is added only when non-empty, so a missing id leaves its keys out instead
        // of storing an empty value.
        if (!TextUtils.isEmpty(deviceAndroidId)) {
            attr.put(StepCipher.encrypt(""), deviceAndroidId);
            attr.put(StepCipher.encrypt(""), deviceAndroidId);
        }

        attr.put(StepCipher.encrypt(""), SceneAdSdk.getPrdid());
        attr.put(StepCipher.encrypt(""), 636);
        attr.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
        attr.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
        attr.put(StepCipher.encrypt(""), StepCipher.encrypt(""));
        // An unmodifiable view: any later put on it throws UnsupportedOperationException, so the
        // snapshot stays fixed for the life of the instance.
        return Collections.unmodifiableMap(attr);
    }

    /**
     * 上报：广告展示结果事件
     *
     * @param bean     广告实体类对象
     * @param code     展示结果码
     * @param errorMsg 错误信息
     */
    public static void reportAdShowResult(StatisticsAdBean bean, int code, String errorMsg) {
        // Like the other ad reporters, a null bean sends nothing. code and errorMsg come from the
        // caller.
        if (bean == null) {
            return;
        }


        JSONObject jData = new JSONObject();
        try {
            putAdCommonFields(bean, jData);
            jData.put(StepCipher.encrypt(""), code);
            jData.put(StepCipher.encrypt(""), errorMsg);
            jData.put(StepCipher.encrypt(""), bean.getImpressionType());
            jData.put(StepCipher.encrypt(""), bean.getImpressionOrder());
            jData.put(StepCipher.encrypt(""), bean.getStartRequestTime());
            jData.put(StepCipher.encrypt(""), bean.getFinishRequestTime());
			if (bean.getAdpoolAdposId() != null) {
                jData.put(StepCipher.encrypt(""), bean.getAdpoolAdposId());
            }
            jData.put(StepCipher.encrypt(""), bean.getAdImpressionTake());
            // This uses getAdPoolCachePlacementEcpm, not the winning variant used for impressions.
            // -1 again means unset and is skipped.
            if (bean.getAdPoolCachePlacementEcpm() != -1) {
                jData.put(StepCipher.encrypt(""), bean.getAdPoolCachePlacementEcpm());
            }
            // Today's and total impression counts are sent only with the show result.
            jData.put(StepCipher.encrypt(""), bean.getTodayImpTimes());
            jData.put(StepCipher.encrypt(""), bean.getTotalImpTimes());

            // Code 200 goes through the first upload call and any other code through the second.
            // Each passes its own event name from StepCipher with the same data.
            if (code == 200) {
                AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
            } else {
                AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报：激励关闭事件
     *
     * @param bean 广告实体类对象
     */
    public static void reportRewardClose(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }

        JSONObject jData = new JSONObject();
        try {
            putAdCommonFields(bean, jData);
            jData.put(StepCipher.encrypt(""), bean.getUnitRequestNum());
            jData.put(StepCipher.encrypt(""), bean.getUnitRequestType());
            jData.put(StepCipher.encrypt(""), bean.getStartRequestTime());
            jData.put(StepCipher.encrypt(""), bean.getFinishRequestTime());
            // The same request and timing block as reportAdClose, ending with the reward-close
            // duration.
            jData.put(StepCipher.encrypt(""), bean.getAdRewardCloseTake());

            AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报：缓存结果事件
     *
     * @param bean 广告实体类对象
     */
    public static void reportCachePlacement(StatisticsAdBean bean, long cacheEndTime) {
        JSONObject jData = new JSONObject();
        try {
            /**
             * 广告位相关参数
             */
            putPositionFields(bean, jData);
            /**
             * 广告策略相关参数
             */
            jData.put(StepCipher.encrypt(""), bean.getStgId());
            jData.put(StepCipher.encrypt(""), bean.getStgName());
            jData.put(StepCipher.encrypt(""), bean.getCrowdId());
            jData.put(StepCipher.encrypt(""), bean.getAdModule());
            jData.put(StepCipher.encrypt(""), bean.getAdModuleName());
            jData.put(StepCipher.encrypt(""), bean.getStgType());


            jData.put(StepCipher.encrypt(""), bean.getAdEcpm());
            jData.put(StepCipher.encrypt(""), bean.getAdEcpmReveal());

            jData.put(StepCipher.encrypt(""), bean.getFillCount());
            jData.put(StepCipher.encrypt(""), bean.getUnitRequestNum());
            jData.put(StepCipher.encrypt(""), bean.getUnitRequestType());
            jData.put(StepCipher.encrypt(""), bean.getPriority());
            jData.put(StepCipher.encrypt(""), bean.getWeight());
            // Unlike putAdCommonFields, the best-waiting value is sent even when it is -1.
            jData.put(StepCipher.encrypt(""), bean.getStratifyBestWaiting());

            jData.put(StepCipher.encrypt(""), bean.getStartRequestTime());
            jData.put(StepCipher.encrypt(""), bean.getFinishRequestTime());
            // The cache end time comes from the caller, not the bean.
            jData.put(StepCipher.encrypt(""), cacheEndTime);
            jData.put(StepCipher.encrypt(""), bean.getSessionId());

            jData.put(StepCipher.encrypt(""), bean.getCachePlacementId());
            jData.put(StepCipher.encrypt(""), bean.getCacheSourceId());
            // Cached and current placement eCPMs skip the -1 sentinel, but their priorities are
            // always sent.
            if (bean.getCachePlacementEcpm() != -1) {
                jData.put(StepCipher.encrypt(""), bean.getCachePlacementEcpm());
            }
            jData.put(StepCipher.encrypt(""), bean.getCachePlacementPriority());

            jData.put(StepCipher.encrypt(""), bean.getCurrentPlacementId());
            jData.put(StepCipher.encrypt(""), bean.getCurrentSourceId());
            if (bean.getCurrentPlacementEcpm() != -1) {
                jData.put(StepCipher.encrypt(""), bean.getCurrentPlacementEcpm());
            }
            jData.put(StepCipher.encrypt(""), bean.getCurrentPlacementPriority());
            // Only a positive cache duration is sent; 0 or a negative value leaves the key out.
            if (bean.getCacheTake() > 0) {
                jData.put(StepCipher.encrypt(""), bean.getCacheTake());

            }

            // This upload is inside the try, so a failed put drops the whole event.
            AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报一个简单的插屏事件
     *
     * @param bean 广告实体类对象
     */
    public static void reportAdFullEvent(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }

        JSONObject jData = new JSONObject();
        putAdCommonFields(bean, jData);

        AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
    }

    /**
     * 上报：策略结果
     *
     * @param bean 广告实体类对象
     */
    public static void reportAdStrategyResult(StatisticsAdBean bean) {
        JSONObject jData = new JSONObject();
        try {
            // Position fields, strategy fields, config result and timing are sent. As with the
            // config reporters, the bean must be non-null.
            putPositionFields(bean, jData);
            jData.put(StepCipher.encrypt(""), bean.getStgType());
            jData.put(StepCipher.encrypt(""), bean.getStgId());
            jData.put(StepCipher.encrypt(""), bean.getStgName());
            jData.put(StepCipher.encrypt(""), bean.getCrowdId());
            jData.put(StepCipher.encrypt(""), bean.getAdModule());
            jData.put(StepCipher.encrypt(""), bean.getAdModuleName());
            jData.put(StepCipher.encrypt(""), bean.getConfigResultCode());
            jData.put(StepCipher.encrypt(""), bean.getConfigResultMessage());
            jData.put(StepCipher.encrypt(""), bean.getStartRequestTime());
            jData.put(StepCipher.encrypt(""), bean.getFinishRequestTime());
            jData.put(StepCipher.encrypt(""), bean.getAdRequestTake());
            jData.put(StepCipher.encrypt(""), bean.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The upload is outside the try, so a failed put still sends the partial event.
        AdStatisticsReporter.getInstance().uploadEvent(StepCipher.encrypt(""), jData);
    }

    /**
     * 上报事件{@link #commonParams}，添加城市字段后的jsonObj
     *
     * @param eventName 事件名称
     * @param jData     事件内容
     */
    public void uploadEvent(String eventName, JSONObject jData) {
        try {
            // new JSONObject(Map) copies the entries, so the shared map is untouched and every
            // event starts from the same snapshot.
            JSONObject temp = new JSONObject(commonParams);
            // The channel is read on every event. It must be non-null, because equals is called on
            // it below and only JSONException is caught.
            String channel = ChannelUtils.getChannel(SceneAdSdk.getApplication());
            temp.put(StepCipher.encrypt(""), channel);
            // The city is fetched from the config service on every call, so later city changes
            // show up without rebuilding commonParams.
            temp.put(StepCipher.encrypt(""), ServiceLocator.getService(ISdkConfigService.class).getCity());
            // 上报时间
            temp.put(StepCipher.encrypt(""), new Timestamp(System.currentTimeMillis()).toString());

            // mergeJson combines the event fields with temp, and temp is the object that is
            // finally uploaded.
            StatisticsDataAUtils.mergeJson(jData, temp);

            // In debug builds the event-specific jData is logged, pretty-printed and wrapped under
            // the event name. The flags added below are not part of this log.
            if (SceneAdSdk.isDebug()) {
                JSONObject logObj = new JSONObject();
                logObj.put(eventName, jData);
                LogUtils.logd(tag, JsonUtils.formatJson(logObj.toString()));
            }
            // These values are put after the merge, and put replaces an existing mapping, so they
            // override any same-named key the event data brought in.
            temp.put(StepCipher.encrypt(""), channel.equals(StepCipher.encrypt("")));

            temp.put(StepCipher.encrypt(""), channel);
            temp.put(StepCipher.encrypt(""), true);

            //执行上报
            AdControllerManager.getInstance(SceneAdSdk.getApplication()).uploadEvent(eventName, temp);

            //上报第三方统计平台
            if (eventName.equals(StepCipher.encrypt("")) || eventName.equals(StepCipher.encrypt(""))) {
                // Only the two event names compared above are also forwarded to the third-party
                // manager, with the same merged object.
                ThirdPartyStatisticsManager.getInstance().execUpload(SceneAdSdk.getApplication(), eventName, temp);
            }

        } catch (JSONException e) {
            // A JSONException anywhere above drops the event after printing the stack trace. Other
            // runtime exceptions are not caught here and reach the reporter's caller.
            e.printStackTrace();
        }
    }
}
