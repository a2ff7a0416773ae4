/*
 * Stand-in for android-gif-drawable's GifDrawable (the served library needs its Android native library,
 * which the JVM cannot load). A plain renderer: it draws the GIF's first frame and keeps whether the
 * animation plays; stop halts it, reset rewinds it and plays again.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
    private boolean playing = true;

    /**
     * Data that cannot be decoded gives a null bitmap here, while the library's constructor
     * declares IOException for it.
     */
    public GifDrawable(Resources resources, int id) {
        super(resources, BitmapFactory.decodeResource(resources, id));
    }

    public void stop() {
        playing = false;
    }

    public void reset() {
        playing = true;
        invalidateSelf();
    }

    public boolean isPlaying() {
        return playing;
    }
}
