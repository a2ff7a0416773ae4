/*
 * Stand-in for android-gif-drawable's GifImageView (the served library needs its Android native library,
 * which the JVM cannot load): an ImageView that shows its GIF source (android:src) as a GifDrawable.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:src is read here; the library also loads a GIF set as android:background.
        int source = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (source != 0) {
            setImageDrawable(new GifDrawable(getResources(), source));
        }
    }
}
