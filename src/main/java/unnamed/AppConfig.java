/*
 * Keeps app-wide settings as static state, some only in memory and some in preferences through
 * PrefsUtils. The in-memory switch starts on, and calling setEnabled marks the app as configured.
 * The stored switch and the legacy flag are read and written straight through to preferences on
 * every call. The stored value and the flag are cached in memory after a read or write, so their
 * getters touch preferences only while the cache holds nothing useful.
 */
package unnamed;

import android.text.TextUtils;

import com.xmbranch.app.StepCipher;
import com.obraren.tool.utils.PrefsUtils;

/**
 * app的全局配置信息
 */
public class AppConfig {

    /**
     * Only setEnabled sets this, and nothing resets it.
     */
    private static boolean configured;//完成配置
    private static boolean enabled = true;//开关
    private static String FLAG_KEY = StepCipher.encrypt("");
    private static String SWITCH_KEY = StepCipher.encrypt("");
    private static String VALUE_KEY = StepCipher.encrypt("");
    private static final String LEGACY_FLAG_KEY = StepCipher.encrypt("");
    private static boolean cachedFlag = false;
    private static String cachedValue;
    private static boolean valueUnread = true;
    private static int cachedCode = -1;


    public static boolean isConfigured() {
        return configured;
    }

    /**
     * 获取缓存的配置值
     */
    public static String getCachedValue() {
        if (!TextUtils.isEmpty(cachedValue)) {
            return cachedValue;
        }
        // Preferences are read at most once. If that read gave an empty value, later calls return
        // it without reading again, until setCachedValue stores a non-empty one.
        if (valueUnread) {
            cachedValue = PrefsUtils.getString(VALUE_KEY, "");
            valueUnread = false;
        }
        return cachedValue;
    }

    /**
     * 保存配置值
     */
    public static void setCachedValue(String value) {
        // Null or empty input is ignored, so this method can never clear the stored value.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        cachedValue = value;
        PrefsUtils.putString(VALUE_KEY, value);
    }

    /**
     * 读取本地保存的开关状态
     */
    public static boolean getSwitch() {
        return PrefsUtils.getBoolean(SWITCH_KEY, false);
    }

    /**
     * 设置标志并保存到本地
     */
    public static void setFlag(boolean flag) {
        cachedFlag = flag;
        PrefsUtils.putBoolean(FLAG_KEY, flag);
    }

    /**
     * 设置开关，并标记为已配置
     */
    public static void setEnabled(boolean value) {
        enabled = value;
        configured = true;
    }

    /**
     * 判断开关是否开启
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取标志，未置位时从本地读取
     */
    public static boolean getFlag() {
        // Only a false cache triggers a read. A true value sticks in memory until setFlag(false),
        // while false re-reads preferences on each call.
        if (!cachedFlag) {
            cachedFlag = PrefsUtils.getBoolean(FLAG_KEY, false);
        }
        return cachedFlag;
    }

    /**
     * 读取本地保存的另一标志
     */
    public static boolean getLegacyFlag() {
        return PrefsUtils.getBoolean(LEGACY_FLAG_KEY, false);
    }

    /**
     * 保存另一标志到本地
     */
    public static void setLegacyFlag(boolean flag) {
        PrefsUtils.putBoolean(LEGACY_FLAG_KEY, flag);
    }

    /**
     * 保存开关状态到本地
     */
    public static void setSwitch(boolean value) {
        PrefsUtils.putBoolean(SWITCH_KEY, value);
    }

}
