/*
 * Stores the guide progress in PrefsUtils under one key. setIsFinishGuide(false) stores 1 and true
 * stores 2, and reading returns 0 when nothing was stored.
 */
package com.quavafen.stepaward.module.dialog.guide;

import com.obraren.tool.utils.PrefsUtils;

/**
 * The new user's progress through the reward guide: 0 not started, 1 on the guide page, 2 finished.
 */
public final class GuideRewardUtils {
    static final String KEY_PROGRESS = "guide_reward_progress";

    private GuideRewardUtils() {
    }

    public static void setIsFinishGuide(boolean finished) {
        PrefsUtils.putInt(KEY_PROGRESS, finished ? 2 : 1);
    }

    public static int getsProgressCount() {
        return PrefsUtils.getInt(KEY_PROGRESS, 0);
    }
}
