/*
 * Holds the fixed inputs for one image load: the source and target URIs, the memory cache key, the
 * display and downloader objects, and the settings taken from DisplayImageOptions. The decoding
 * options are copied field by field into a new BitmapFactory.Options when the object is built, so
 * later changes to the DisplayImageOptions' instance do not reach this load. The getters return
 * the stored references unchanged.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class ImageLoadingInfo {
    private final String uri;
    private final String memoryCacheKey;
    private final String targetUri;
    private final ImageScaleType imageScaleType;
    /**
     * This private copy is returned by getDecodingOptions, so any change a caller makes to it also
     * affects this load.
     */
    private final BitmapFactory.Options decodingOptions;
    private final boolean considerExifParams;
    private final com.nostra13.universalimageloader.core.assist.u375c displayOptions;
    private final ViewScaleType viewScaleType;
    private final ImageDownloader downloader;
    private final Object extra;

    /**
     * options must be non-null; the scale type, downloader extra, EXIF flag and decoding options
     * are all read from it once, here.
     */
    public ImageLoadingInfo(String uri, String memoryCacheKey, String previouslyLoadedTargetUri, com.nostra13.universalimageloader.core.assist.u375c displayOptions, ViewScaleType viewScaleType, ImageDownloader downloader, DisplayImageOptions options) {
        this.uri = uri;
        this.memoryCacheKey = memoryCacheKey;
        this.targetUri = previouslyLoadedTargetUri;
        this.displayOptions = displayOptions;
        this.imageScaleType = options.getImageScaleType();
        this.viewScaleType = viewScaleType;
        this.downloader = downloader;
        this.extra = options.getExtraForDownloader();
        this.considerExifParams = options.㔀();
        this.decodingOptions = new BitmapFactory.Options();
        this.copyOptions(options.getDecodingOptions(), this.decodingOptions);
    }

    /**
     * Copies each option individually. Array and bitmap fields such as inTempStorage and inBitmap
     * are copied as references, so source and copy share the same buffer or bitmap.
     */
    private void copyOptions(BitmapFactory.Options srcOptions, BitmapFactory.Options destOptions) {
        destOptions.inDensity = srcOptions.inDensity;
        destOptions.inDither = srcOptions.inDither;
        destOptions.inInputShareable = srcOptions.inInputShareable;
        destOptions.inJustDecodeBounds = srcOptions.inJustDecodeBounds;
        destOptions.inPreferredConfig = srcOptions.inPreferredConfig;
        destOptions.inPurgeable = srcOptions.inPurgeable;
        destOptions.inSampleSize = srcOptions.inSampleSize;
        destOptions.inScaled = srcOptions.inScaled;
        destOptions.inScreenDensity = srcOptions.inScreenDensity;
        destOptions.inTargetDensity = srcOptions.inTargetDensity;
        destOptions.inTempStorage = srcOptions.inTempStorage;
        // inPreferQualityOverSpeed was added in API level 10, so it is copied only on those
        // devices.
        if (Build.VERSION.SDK_INT >= 10) {
            this.copyQualityOptions(srcOptions, destOptions);
        }

        // inBitmap and inMutable were added in API level 11 and are skipped on older releases.
        if (Build.VERSION.SDK_INT >= 11) {
            this.copyBitmapOptions(srcOptions, destOptions);
        }

    }

    @TargetApi(10)
    private void copyQualityOptions(BitmapFactory.Options srcOptions, BitmapFactory.Options destOptions) {
        destOptions.inPreferQualityOverSpeed = srcOptions.inPreferQualityOverSpeed;
    }

    @TargetApi(11)
    private void copyBitmapOptions(BitmapFactory.Options srcOptions, BitmapFactory.Options destOptions) {
        destOptions.inBitmap = srcOptions.inBitmap;
        destOptions.inMutable = srcOptions.inMutable;
    }

    public Object getExtra() {
        return this.extra;
    }

    public String getUri() {
        return this.uri;
    }

    public boolean isConsiderExifParams() {
        return this.considerExifParams;
    }

    public com.nostra13.universalimageloader.core.assist.u375c getDisplayOptions() {
        return this.displayOptions;
    }

    public String getTargetUri() {
        return this.targetUri;
    }

    public ImageDownloader getDownloader() {
        return this.downloader;
    }

    public BitmapFactory.Options getDecodingOptions() {
        return this.decodingOptions;
    }

    public String getMemoryCacheKey() {
        return this.memoryCacheKey;
    }

    public ViewScaleType getViewScaleType() {
        return this.viewScaleType;
    }

    public ImageScaleType getImageScaleType() {
        return this.imageScaleType;
    }
}
