/*
 * Reads and clears the WeChat token, nickname and avatar URL kept in PrefsUtils. logout writes the
 * same default the getters return, so a signed-out user reads like one who never signed in.
 * RequestBuilder leaves out its token header when getToken gives this default.
 */
package unnamed;

import com.obraren.tool.utils.PrefsUtils;

/**
 * The WeChat account the user signed in with, kept in preferences.
 */
public final class WxUserInfo {
    static final String KEY_TOKEN = "wx_user_token";
    static final String KEY_NICKNAME = "wx_user_nickname";
    static final String KEY_AVATAR = "wx_user_avatar";

    private WxUserInfo() {
    }

    public static String getToken() {
        return PrefsUtils.getString(KEY_TOKEN, "");
    }

    public static String getNickname() {
        return PrefsUtils.getString(KEY_NICKNAME, "");
    }

    public static String getAvatarUrl() {
        return PrefsUtils.getString(KEY_AVATAR, "");
    }

    /**
     * Values are overwritten rather than removed, and the three writes are separate.
     */
    public static void logout() {
        PrefsUtils.putString(KEY_TOKEN, "");
        PrefsUtils.putString(KEY_NICKNAME, "");
        PrefsUtils.putString(KEY_AVATAR, "");
    }
}
