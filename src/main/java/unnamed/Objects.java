/*
 * Throws on null and otherwise hands the value back, and compares numbers without subtraction.
 */
package unnamed;

/**
 * Null checks and primitive comparisons used by {@link Ordering}.
 */
public final class Objects {
    private Objects() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static int compareInt(int x, int y) {
        // Integer.compare avoids overflow: MIN_VALUE minus 1 wraps to a positive number, while
        // this returns a negative one.
        return Integer.compare(x, y);
    }

    public static int compareLong(long x, long y) {
        return Long.compare(x, y);
    }
}
