/*
 * Treats the user as logged in when the WeChat token from WxUserInfo is neither null nor empty.
 */
package com.quavafen.stepaward.business.utils;

import android.text.TextUtils;

import unnamed.WxUserInfo;

public final class UserUtils {
    private UserUtils() {
    }

    /** Whether the user has signed in with WeChat. */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(WxUserInfo.getToken());
    }
}
