/*
 * Keeps a timestamp both in memory and in a PrefsStore, and rereads the stored value whenever the
 * in-memory one is more than 30 seconds older than the current clock.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.xmbranch.app.StepCipher;

public class ExpiringTimestamp {
    private final PrefsStore cache;
    private long lastTime;
    private static final int TIMEOUT_MS = 30000;

    public ExpiringTimestamp() {
        this.cache = new PrefsStore(SceneAdSdk.getApplication(),StepCipher.encrypt(""));
        this.lastTime = 0;
    }

    public void setTimestamp(long timestamp) {
        cache.putLong(StepCipher.encrypt(""), timestamp);
        lastTime = timestamp;
    }

    public long getTimestamp() {
        // Example: with lastTime 1,000 and a clock of 40,000 the gap is 39,000, which is above
        // 30000, so the stored value is reloaded.
        if (System.currentTimeMillis() - lastTime > TIMEOUT_MS) {
            lastTime = cache.getLong(StepCipher.encrypt(""));
        }
        return lastTime;
    }

    public long getTimeout() {
        return TIMEOUT_MS;
    }
}
