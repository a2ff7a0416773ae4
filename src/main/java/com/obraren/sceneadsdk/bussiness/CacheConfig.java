package com.obraren.sceneadsdk.bussiness;

import androidx.annotation.NonNull;

import com.xmbranch.app.StepCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缓存配置
 */
class CacheConfig {
    /**
     * 缓存有效期
     */
    private long expireMillis;
    /**
     * 缓存配置项
     */
    private List<ConfigEntry> entries;

    @NonNull
    static CacheConfig parse(JSONObject cacheConfigObj) {
        CacheConfig config = new CacheConfig();

        if (cacheConfigObj.has(StepCipher.encrypt(""))) {
            List<ConfigEntry> pageCacheList = new ArrayList<>();

            JSONArray jsonArray = cacheConfigObj.optJSONArray(StepCipher.encrypt(""));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ConfigEntry pageCache = new ConfigEntry();
                    JSONObject temp = jsonArray.optJSONObject(i);
                    if (temp != null) {
                        pageCache.name = temp.optString(StepCipher.encrypt(""));

                        long defaultExpireTime = TimeUnit.HOURS.toSeconds(1);
                        long pageExpireTime = temp.optLong(StepCipher.encrypt(""), defaultExpireTime);
                        pageCache.expireMillis = TimeUnit.SECONDS.toMillis(pageExpireTime);

                        pageCacheList.add(pageCache);
                    }
                }
            }
            config.entries = pageCacheList;

        }

        if (cacheConfigObj.has(StepCipher.encrypt(""))) {
            long expireTimeSeconds = cacheConfigObj.optInt(StepCipher.encrypt(""));
            config.expireMillis = TimeUnit.SECONDS.toMillis(expireTimeSeconds);
        }

        return config;
    }

    @Override
    public String toString() {
        return StepCipher.encrypt("") + entries
                + StepCipher.encrypt("") + expireMillis;
    }

    long getExpireMillis() {
        return expireMillis;
    }

    List<ConfigEntry> getEntries() {
        return entries;
    }
}
