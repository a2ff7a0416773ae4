/*
 * Linearly blends two ARGB colours channel by channel by ratio, truncating each step toward zero.
 */
package unnamed;

public class ColorBlender {
    public static int blendColors(float ratio, int startColor, int endColor) {
        int a1 = 0xff & (startColor >> 24);
        int r1 = 0xff & (startColor >> 16);
        int g1 = 0xff & (startColor >> 8);
        int b1 = 0xff & (startColor);

        int a2 = 0xff & (endColor >> 24);
        int r2 = 0xff & (endColor >> 16);
        int g2 = 0xff & (endColor >> 8);
        int b2 = 0xff & (endColor);

        // For example, ratio 0.5 from alpha 0x00 to 0xFF gives 0 + (int) 127.5 = 127.
        int a3 = a1 + (int) (ratio * (a2 - a1));
        int r3 = r1 + (int) (ratio * (r2 - r1));
        int g3 = g1 + (int) (ratio * (g2 - g1));
        int b3 = b1 + (int) (ratio * (b2 - b1));

        return (a3 << 24) | (r3 << 16) | (g3 << 8) | (b3);
    }
}
