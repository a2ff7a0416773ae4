/*
 * Wraps one private SharedPreferences file, opened by name once at construction, for storing and
 * reading long values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference file.
 */
public class PrefsStore {
    private final SharedPreferences preferences;

    public PrefsStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putLong(String key, long value) {
        // apply() writes to disk in the background, but a getLong right after still sees the new
        // value.
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        // A key never stored reads as 0.
        return preferences.getLong(key, 0);
    }
}
