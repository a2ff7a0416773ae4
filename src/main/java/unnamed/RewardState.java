/*
 * Stores the guide-reward flag through PrefsUtils under KEY, which is package-visible so code
 * reading the same value can share it.
 */
package unnamed;

import com.obraren.tool.utils.PrefsUtils;

/** Whether the guide reward has been taken, kept in preferences. */
public final class RewardState {
    static final String KEY = "guide_reward_taken";

    private RewardState() {
    }

    public static void set(boolean taken) {
        PrefsUtils.putBoolean(KEY, taken);
    }
}
