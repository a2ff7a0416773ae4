/*
 * Capture base whose reader is always a new ZxingMultiReader; its constructors pass the base a
 * null config, a config built from decode hints, or a given config.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public class ZxingDecoder extends ZxingCaptureBase {

    public ZxingDecoder() {
        this((com.king.zxing.u15b2)null);
    }

    public ZxingDecoder(@Nullable Map<DecodeHintType,Object> hints) {
        this(new com.king.zxing.u15b2().Ͳ(hints));
    }

    public ZxingDecoder(@Nullable com.king.zxing.u15b2 config) {
        super(config);
    }

    @Override
    public com.google.zxing.u2cdc createReader() {
        return new ZxingMultiReader();
    }

}
