/*
 * Returns the stored channel unless it is null or empty, in which case it returns the tool_channel
 * string resource. A stored empty string therefore means the build's channel.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.tool.R;
import com.obraren.tool.utils.PrefsUtils;

/**
 * The app's distribution channel: the one set in the debug panel, else the build's.
 */
public final class ChannelHelper {
    private ChannelHelper() {
    }

    public static String getChannel(Context context) {
        String channel = PrefsUtils.getString(AppSettings.KEY_CHANNEL, "");
        return TextUtils.isEmpty(channel) ? context.getString(R.string.tool_channel) : channel;
    }
}
