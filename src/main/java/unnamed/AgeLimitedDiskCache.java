/*
 * Deletes cached files once they are older than a fixed age, checking each file when it is next
 * read. Each write stamps the file's modification time with the current clock and records that
 * time in a map keyed by file. get checks that map, or the file's own modification time for a file
 * this instance has not seen yet, and deletes the file once its age exceeds the limit. remove and
 * clear keep the map in step with the files on disk.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 防止缓存的文件被存储的时间超过规定的时间
 */
public class AgeLimitedDiskCache extends BaseDiskCache {

    /**
     * Age limit converted from the constructor's seconds, e.g. 3600 seconds becomes 3,600,000 ms.
     */
    private final long maxAgeMillis;

    /**
     * Caching time of each file as last recorded here, wrapped so that each single map call is
     * synchronized.
     */
    private final Map<File, Long> lastModifiedTimes = Collections.synchronizedMap(new HashMap<File, Long>());

    public AgeLimitedDiskCache(File cacheDir, long maxAgeSeconds) {
        this(cacheDir, null, DefaultConfigurationFactory.createFileNameGenerator(), maxAgeSeconds);
    }

    public AgeLimitedDiskCache(File cacheDir, File reserveCacheDir, long maxAgeSeconds) {
        this(cacheDir, reserveCacheDir, DefaultConfigurationFactory.createFileNameGenerator(), maxAgeSeconds);
    }

    /**
     * @param cacheDir       Directory for file caching
     * @param reserveCacheDir      Reserved directory for file caching.
     * @param fileNameGenerator Name generator for cached files
     *@param maxAgeSeconds Max file age in seconds.
     *                          If file age exceeds this value then it'll be removed on next treatment.
     */
    public AgeLimitedDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator,
                               long maxAgeSeconds) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
        this.maxAgeMillis = maxAgeSeconds * 1000;
    }

    @Override
    public File get(String key) {
        File file = super.get(key);
        if (file != null && file.exists()) {
            boolean cached;
            Long cachingTime = lastModifiedTimes.get(file);
            // No entry means this instance has not tracked the file yet, so its on-disk
            // modification time is used and then remembered.
            if (cachingTime == null) {
                cached = false;
                cachingTime = file.lastModified();
            } else {
                cached = true;
            }

            // Example: with a 60 s limit, a file stamped at t=0 and read at t=61000 ms is deleted,
            // yet the caller still gets back a File that no longer exists.
            if (System.currentTimeMillis() - cachingTime > maxAgeMillis) {
                file.delete();
                lastModifiedTimes.remove(file);
            } else if (!cached) {
                lastModifiedTimes.put(file, cachingTime);
            }
        }
        return file;
    }

    @Override
    public boolean remove(String key) {
        // The map entry is dropped before the base class deletes the file.
        lastModifiedTimes.remove(getFile(key));
        return super.remove(key);
    }

    @Override
    public void clear() {
        super.clear();
        lastModifiedTimes.clear();
    }

    @Override
    public boolean put(String key, Bitmap value) throws IOException {
        boolean saved = super.put(key, value);

        // Restamping after every write makes age count from the latest save, not the first one.
        updateModifiedTime(key);
        return saved;
    }

    @Override
    public boolean save(String key, InputStream is, IoUtils.CopyListener listener) throws IOException {
        boolean saved = super.save(key, is, listener);

        updateModifiedTime(key);
        return saved;
    }

    private void updateModifiedTime(String key) {
        File file = getFile(key);
        long currentTime = System.currentTimeMillis();
        // Both the file timestamp and the map are updated, so the fallback in get agrees with the
        // map.
        file.setLastModified(currentTime);
        lastModifiedTimes.put(file, currentTime);
    }
}
