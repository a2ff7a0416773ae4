/*
 * Keeps a running daily total of ad eCPM values, an ARPU derived from it, and a price table used
 * when an ad reports no eCPM. On each ad load, onAdLoad resolves a price: the ad's own eCPM if it
 * has one, otherwise a table price looked up by position and then by type. recordEcpm then adds
 * that price to the day's totals under a write lock, notifies the AdPriceData when the derived
 * ARPU changes, and saves the totals to MMKV. syncPrices fills the price table from
 * PriceController and keeps the last successful response in MMKV for use when a later fetch fails.
 * One shared instance is returned by getInstance, and its constructor restores the saved totals.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.ad.controller.PriceController;
import com.obraren.sceneadsdk.adcore.ad.data.PricesResponse;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.utils.DateUtils;
import com.obraren.sceneadsdk.base.utils.MmkvUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueCache implements AdPriceListener {
    private static final String LOG_TAG = StepCipher.encrypt("");
    private static final String KEY_ACCUMULATIVE_UNUSED = StepCipher.encrypt("");
    private static final String KEY_LAST_DATE = StepCipher.encrypt("");
    private static final String KEY_CACHE = StepCipher.encrypt("");
    private static final String KEY_CACHE_UNUSED = StepCipher.encrypt("");
    /**
     * Prices keyed by source type and then by position id, kept as decimal strings and parsed on
     * lookup; getPrice checks this map before priceByType.
     */
    private final Map<String, Map<String, String>> priceByPosition = new HashMap<>();
    /**
     * Fallback prices keyed by position type, used only when no position price matches.
     */
    private final Map<Integer, String> priceByType = new HashMap<>();
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Stays -1 until a fetch succeeds. After a success it is the success time if the fetch
     * finished at or after 12:12 local time, otherwise 0; getPrice uses any value other than -1 to
     * decide on a re-fetch.
     */
    private long lastSyncTime = -1;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StepCipher.encrypt(""), Locale.getDefault());
    private final MMKV store = MmkvUtils.getMmkv(StepCipher.encrypt(""));
    /**
     * showCount, accumulativeEcpm, accumulativeArpu and cacheDay belong to one day; recordEcpm
     * resets the first three when cacheDay is not today's formatted date.
     */
    private int showCount = 0;
    private BigDecimal accumulativeEcpm;
    private BigDecimal accumulativeArpu;
    private String cacheDay;

    /**
     * Adds one ad's price to today's totals and recomputes ARPU. All reads and writes of the
     * totals happen under the write lock, so concurrent ad callbacks cannot lose an increment.
     */
    private void recordEcpm(String positionId, AdPriceData adPriceData, BigDecimal ecpm) {
        this.lock.writeLock().lock();
        try {
            String tag = LOG_TAG;
            LogUtils.logd(tag, StepCipher.encrypt("") + positionId);
            LogUtils.logd(tag, StepCipher.encrypt("") + ecpm);
            // A blank or stale cacheDay means the stored totals belong to another day, so counting
            // starts again from zero.
            if (!isToday(this.cacheDay)) {
                this.showCount = 0;
                BigDecimal zero = BigDecimal.ZERO;
                this.accumulativeEcpm = zero;
                this.accumulativeArpu = zero;
            }
            LogUtils.logd(tag, StepCipher.encrypt("") + this.showCount);
            LogUtils.logd(tag, StepCipher.encrypt("") + this.accumulativeEcpm.toString());
            LogUtils.logd(tag, StepCipher.encrypt("") + this.accumulativeArpu.toString());
            this.showCount++;
            this.accumulativeEcpm = this.accumulativeEcpm.add(ecpm);
            LogUtils.logd(tag, StepCipher.encrypt("") + this.showCount);
            LogUtils.logd(tag, StepCipher.encrypt("") + this.accumulativeEcpm.toString());
            // ARPU is the accumulated eCPM times 100 divided by 1000, kept to 3 decimals and
            // rounded away from zero. For example, a total of 12.3456 gives 1234.56 / 1000 =
            // 1.23456, which becomes 1.235.
            BigDecimal arpu = this.accumulativeEcpm.multiply(BigDecimal.valueOf(100L)).divide(BigDecimal.valueOf(1000L), 3, RoundingMode.UP);
            LogUtils.logd(tag, StepCipher.encrypt("") + arpu.toString());
            // The listener is told only when checkAndMarkToday passes and the value differs
            // numerically from the previous ARPU; compareTo is used so that 1.2 and 1.200 count as
            // equal.
            if (checkAndMarkToday()) {
                LogUtils.logd(tag, StepCipher.encrypt(""));
                if (arpu.compareTo(this.accumulativeArpu) != 0) {
                    LogUtils.logd(tag, StepCipher.encrypt(""));
                    if (adPriceData != null) {
                        adPriceData.onArpuChanged(arpu.toString());
                    }
                }
            } else {
                LogUtils.logd(tag, StepCipher.encrypt(""));
            }
            LogUtils.logd(tag, StepCipher.encrypt(""));
            // Saved after the comparison, so the next call compares against this result.
            this.accumulativeArpu = arpu;
            this.cacheDay = this.dateFormat.format(Long.valueOf(System.currentTimeMillis()));
            // The whole day state is written as one JSON entry so the constructor can restore it
            // after a restart.
            this.store.putString(KEY_CACHE, CacheEntry.toJson(this.showCount, this.accumulativeEcpm.toString(), this.accumulativeArpu.toString(), this.cacheDay));
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    /**
     * Fetches the price table and merges it into the maps. netCallback, which may be null,
     * receives 200 once data has been applied, or onFail when neither the fetch nor the stored
     * copy produced a response.
     */
    private void syncPrices(NetCallback<Integer> netCallback) {
        PriceController.getInstance(SceneAdSdk.getApplication()).fetchPrices(new NetCallback<PricesResponse>() {
            private void applyData(PricesResponse pricesResponse) {
                if (pricesResponse == null) {
                    if (netCallback != null) {
                        netCallback.onFail(StepCipher.encrypt(""));
                    }
                    return;
                }
                if (pricesResponse.positionPrices != null) {
                    // Iterates over a sorted copy. ConcurrentSkipListSet orders its elements by
                    // their natural ordering and keeps only one of any that compare equal.
                    for (PricesResponse.PositionPrice item : new ConcurrentSkipListSet<>(pricesResponse.positionPrices)) {
                        if (item != null) {
                            String sourceType = item.sourceType;
                            if (sourceType != null) {
                                // Creates the inner map the first time a source type is seen, so
                                // later responses add to or overwrite entries rather than
                                // replacing the whole map.
                                Map map = priceByPosition.containsKey(sourceType) ? priceByPosition.get(sourceType) : null;
                                if (map == null) {
                                    HashMap newMap = new HashMap();
                                    priceByPosition.put(sourceType, newMap);
                                    map = newMap;
                                } else if (!map.containsKey(item.positionId)) {
                                    map.put(item.positionId, item.price);
                                }
                                map.put(item.positionId, item.price);
                            }
                        }
                    }
                }
                if (pricesResponse.typePrices != null) {
                    for (PricesResponse.TypePrice typePrice : new ConcurrentSkipListSet<>(pricesResponse.typePrices)) {
                        priceByType.put(typePrice.positionType, typePrice.price);
                    }
                }
                if (netCallback != null) {
                    netCallback.onSuccess(200);
                }
            }

            @Override
            public void onSuccess(PricesResponse pricesResponse) {
                applyData(pricesResponse);
                // The raw response is stored so that onFail can rebuild the table from it when the
                // network is unavailable.
                store.putString(StepCipher.encrypt(""), JSON.toJSONString(pricesResponse));
                lastSyncTime = 0;
                // Minutes since midnight are compared with 12 * 60 + 12 = 732, which is 12:12
                // local time.
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE) >= 12 * 60 + 12) {
                    lastSyncTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onFail(final String e) {
                // On failure the last stored response is applied instead; if there is none, or it
                // does not parse, applyData(null) reports the failure to netCallback.
                String cached = store.getString(StepCipher.encrypt(""), null);
                if (!TextUtils.isEmpty(cached)) {
                    PricesResponse fromJson = JSON.parseObject(cached, PricesResponse.class);
                    if (fromJson != null) {
                        applyData(fromJson);
                        return;
                    }
                }
                applyData(null);
            }
        });
    }

    /**
     * Returns the position price if present, otherwise the type price, otherwise null. With
     * refreshIfEmpty set and both maps empty, it starts a fetch and returns null without waiting
     * for it.
     */
    private BigDecimal getPrice(int positionType, String sourceType, String positionId, boolean refreshIfEmpty) {
        if (refreshIfEmpty && this.priceByPosition.isEmpty() && this.priceByType.isEmpty()) {
            refresh();
            return null;
        }
        // Starts a background re-fetch once a day, at or after 12:12, after an earlier sync. The
        // lookup below still uses the maps as they are now.
        if (this.lastSyncTime != -1 && !DateUtils.isSameDay(this.lastSyncTime, System.currentTimeMillis()) && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE) >= 12 * 60 + 12) {
            refresh();
        }
        if (!this.priceByPosition.isEmpty() && this.priceByPosition.containsKey(sourceType)) {
            Map<String, String> map = this.priceByPosition.get(sourceType);
            if (map != null) {
                String positionPrice = map.get(positionId);
                if (positionPrice != null) {
                    return new BigDecimal(positionPrice);
                }
            }
        }
        // Type prices are consulted only when no position price matched.
        if (this.priceByType.isEmpty() || !this.priceByType.containsKey(Integer.valueOf(positionType))) {
            return null;
        }
        String typePrice = this.priceByType.get(Integer.valueOf(positionType));
        if (typePrice != null) {
            return new BigDecimal(typePrice);
        }
        return null;
    }

    public static AdRevenueCache getInstance() {
        // The holder class is initialised on the first call, so the instance and its MMKV restore
        // are created lazily and only once.
        return Holder.INSTANCE;
    }

    /**
     * Compares against today's date in dateFormat's pattern; a null or empty date counts as not
     * today.
     */
    private boolean isToday(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        return date.equals(this.dateFormat.format(Long.valueOf(System.currentTimeMillis())));
    }

    @Override
    public void onAdLoad(AdLoader adLoader, AdPriceData adPriceData) {
        if (adLoader == null) {
            return;
        }
        // A null loader is ignored, but getSource() must be non-null, because its source type is
        // read directly.
        fetchPrice(adLoader.getPositionType(), adLoader.getSource().getSourceType(), adLoader.getPositionId(), adLoader.getEcpm(), adPriceData);
    }

    @Override
    public void onClosed(AdPriceData adPriceData) {
    }

    private void fetchPrice(final int positionType, final String sourceType, final String positionId, final double ecpm, final AdPriceData adPriceData) {
        resolvePrice(positionType, sourceType, positionId, ecpm, new PriceCallback() {
            @Override
            public void onResult(BigDecimal price) {
                recordEcpm(positionId, adPriceData, price);
            }
        });
    }

    /**
     * Returns true when no date is stored, storing today's date in that case, or when the stored
     * date equals today's date.
     */
    private boolean checkAndMarkToday() {
        String key = KEY_LAST_DATE;
        String lastDate = this.store.getString(key, null);
        if (TextUtils.isEmpty(lastDate)) {
            this.store.putString(key, this.dateFormat.format(Long.valueOf(System.currentTimeMillis())));
            return true;
        }
        return lastDate.equals(this.dateFormat.format(Long.valueOf(System.currentTimeMillis())));
    }

    public void refresh() {
        syncPrices(null);
    }

    @Override
    public int getPriority() {
        return 10;
    }

    public BigDecimal getArpu() {
        return this.accumulativeArpu;
    }

    /**
     * A nonzero ecpm is passed straight through. An ecpm of exactly 0.0 is replaced by a table
     * price, fetching the table first if needed. The callback always receives a non-null value and
     * may run on the fetch callback's thread.
     */
    public void resolvePrice(final int positionType, final String sourceType, final String positionId, double ecpm, final PriceCallback callback) {
        if (ecpm == 0.0) {
            BigDecimal cachedPrice = getPrice(positionType, sourceType, positionId, false);
            if (cachedPrice != null) {
                callback.onResult(cachedPrice);
                return;
            } else {
                syncPrices(new NetCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer status) {
                        BigDecimal price = getPrice(positionType, sourceType, positionId, false);
                        if (price != null) {
                            callback.onResult(price);
                        } else {
                            // When the fetch succeeds but there is still no matching price, 0 is
                            // reported, which adds nothing to the day's eCPM.
                            callback.onResult(BigDecimal.valueOf(0L));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onResult(BigDecimal.valueOf(0L));
                    }
                });
                return;
            }
        }
        callback.onResult(BigDecimal.valueOf(ecpm));
    }

    public BigDecimal getCachedPrice(int positionType, String sourceType, String positionId) {
        return getPrice(positionType, sourceType, positionId, true);
    }

    /**
     * Restores the saved day totals. The stored eCPM and ARPU strings must be valid decimals,
     * because new BigDecimal rejects anything else.
     */
    private AdRevenueCache() {
        String cached = this.store.getString(StepCipher.encrypt(""), null);
        if (!TextUtils.isEmpty(cached)) {
            CacheEntry cacheEntry = JSON.parseObject(cached, CacheEntry.class);
            if (cacheEntry != null) {
                this.showCount = cacheEntry.currentAdShowCount;
                this.accumulativeEcpm = new BigDecimal(cacheEntry.accumulativeEcpm);
                this.accumulativeArpu = new BigDecimal(cacheEntry.accumulativeArpu);
                this.cacheDay = cacheEntry.cacheDayArpu;
            }
        }
        // With no saved entry, the totals start at zero, so recordEcpm can add to them without a
        // null check.
        if (this.accumulativeEcpm == null) {
            this.accumulativeEcpm = new BigDecimal(0);
        }
        if (this.accumulativeArpu == null) {
            this.accumulativeArpu = new BigDecimal(0);
        }
    }

    private static class Holder {
        private static final AdRevenueCache INSTANCE = new AdRevenueCache();
    }

    public interface PriceCallback {
        void onResult(BigDecimal price);
    }

    /**
     * The JSONField names form the stored MMKV format; renaming them would make entries saved
     * earlier unreadable by the constructor.
     */
    private static class CacheEntry {
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;
        @JSONField(name = "currentAdShowCount")
        public int currentAdShowCount;

        public static String toJson(int showCount, String ecpm, String arpu, String day) {
            CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.currentAdShowCount = showCount;
            cacheEntry.accumulativeEcpm = ecpm;
            cacheEntry.accumulativeArpu = arpu;
            cacheEntry.cacheDayArpu = day;
            return JSON.toJSONString(cacheEntry);
        }
    }
}
