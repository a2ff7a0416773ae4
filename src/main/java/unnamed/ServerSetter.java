/*
 * Saves the chosen API and H5 server addresses as strings in PrefsUtils under two public keys.
 */
package unnamed;

import android.content.Context;

import com.obraren.tool.utils.PrefsUtils;

/**
 * Stores the API and H5 server the app is to use (see {@link com.obraren.tool.network.ApiUrl}).
 */
public final class ServerSetter {
    public static final String KEY_SERVER = "tool_server";
    public static final String KEY_H5_SERVER = "tool_h5_server";

    private ServerSetter() {
    }

    /**
     * The context is not used; both setters write only to the preferences behind PrefsUtils.
     */
    public static void setServer(Context context, String url) {
        PrefsUtils.putString(KEY_SERVER, url);
    }

    public static void setH5Server(Context context, String url) {
        PrefsUtils.putString(KEY_H5_SERVER, url);
    }
}
