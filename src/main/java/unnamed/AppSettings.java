/*
 * Stores the channel chosen in the debug panel through PrefsUtils and holds the fixed tail prefix.
 */
package unnamed;

import android.content.Context;

import com.obraren.tool.utils.PrefsUtils;

/**
 * The app's own settings: the channel chosen in the debug panel, and the prefix of a tail-number entry.
 */
public final class AppSettings {
    /**
     * Package-private so that ChannelHelper reads the same key this class writes.
     */
    static final String KEY_CHANNEL = "app_channel";
    private static final String TAIL_PREFIX = "tail";

    private AppSettings() {
    }

    /** Stores the channel; an empty one goes back to the build's channel. */
    public static void setChannel(Context context, String channel) {
        // Stored as given; an empty value makes ChannelHelper fall back to the build's channel.
        PrefsUtils.putString(KEY_CHANNEL, channel);
    }

    public static String getTailPrefix() {
        return TAIL_PREFIX;
    }
}
