/*
 * Supplies shared helpers for one-dimensional barcode row readers built on the ZXing OneDReader.
 * The helpers are a ratio check on four-element bar counters, a digit lookup against candidate
 * patterns, and adjustments that nudge counters up or down by variance. Each instance also owns
 * fixed-size scratch arrays, which subclasses reach through final getters.
 */
package unnamed;

import com.google.zxing.NotFoundException;

/**
 * Shared counter buffers and pattern helpers for one-dimensional row readers.
 */
public abstract class BarcodeRowReader extends com.google.zxing.oned.OneDReader {

    /**
     * Passed to patternMatchVariance as its limit; decodeDigit then accepts a pattern only when
     * the returned variance is below MAX_INDIVIDUAL_VARIANCE.
     */
    private static final float MAX_AVG_VARIANCE = 0.45f;
    private static final float MAX_INDIVIDUAL_VARIANCE = 0.2f;

    /**
     * Accepted share of the first two counters in the four-counter total, roughly 0.792 to 0.893.
     */
    private static final float MIN_RATIO = 19.0f / 24.0f;
    private static final float MAX_RATIO = 25.0f / 28.0f;

    /**
     * The getters hand out these same arrays, not copies, so every caller on one instance reads
     * and overwrites shared contents.
     */
    private final int[] counters = new int[4];
    private final int[] decodeCounters = new int[4 * 2];

    private final float[] floatCounters = new float[4];
    private final float[] fractionalCounters = new float[4];

    /**
     * Each is sized to half of decodeCounters, giving four slots.
     */
    private final int[] leftCounters = new int[decodeCounters.length / 2];
    private final int[] rightCounters = new int[decodeCounters.length / 2];

    protected BarcodeRowReader() {
    }

    /**
     * Needs at least four counters. Example: {4,4,1,1} gives 8/10 = 0.8, which is inside the
     * range, and max 4 is under 10 x min 1, so the result is true. {3,3,1,1} gives 0.75 and fails.
     * All zeros yields 0/0 = NaN, which fails both comparisons and returns false.
     */
    protected static boolean isValidPattern(int[] counters) {
        int sum = counters[0] + counters[1];
        float ratio = (float) sum / (sum + counters[2] + counters[3]);
        if (ratio >= MIN_RATIO && ratio <= MAX_RATIO) {
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            for (int counter : counters) {
                if (counter > max) {
                    max = counter;
                }
                if (counter < min) {
                    min = counter;
                }
            }
            if (max < 10 * min) {
                return true;
            }
        }
        return false;
    }

    /**
     * Increments the counter whose variance is highest; ties keep the earliest index because the
     * comparison is strict. variances must be at least as long as patternCounters.
     */
    protected static void incrementBestMatch(int[] patternCounters, float[] variances) {
        float bestMatch = variances[0];
        int bestIndex = 0;
        for (int x = 1; x < patternCounters.length; x++) {
            float score = variances[x];
            if (score > bestMatch) {
                bestMatch = score;
                bestIndex = x;
            }
        }
        patternCounters[bestIndex]++;
    }

    /**
     * Returns the first matching index, so earlier patterns win when several qualify; throws
     * NotFoundException when none does.
     */
    protected static int decodeDigit(int[] counters, int[][] possiblePatterns) throws NotFoundException {
        for (int i = 0; i < possiblePatterns.length; i++) {
            float difference = com.google.zxing.oned.OneDReader.patternMatchVariance(counters, possiblePatterns[i], MAX_AVG_VARIANCE);
            if (difference < MAX_INDIVIDUAL_VARIANCE) {
                return i;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }


    /**
     * Decrements the counter with the lowest variance, keeping the earliest index on ties.
     */
    protected static void decrementWorstMatch(int[] patternCounters, float[] variances) {
        float worstMatch = variances[0];
        int worstIndex = 0;
        for (int x = 1; x < patternCounters.length; x++) {
            float score = variances[x];
            if (score < worstMatch) {
                worstMatch = score;
                worstIndex = x;
            }
        }
        patternCounters[worstIndex]--;
    }

    @Deprecated
    protected static int sumPattern(int[] counters) {
        return PatternUtils.sum(counters);
    }

    protected final float[] getFractionalCounters() {
        return fractionalCounters;
    }

    protected final int[] getCounters() {
        return counters;
    }

    protected final int[] getDecodeCounters() {
        return decodeCounters;
    }

    protected final int[] getLeftCounters() {
        return leftCounters;
    }

    protected final int[] getRightCounters() {
        return rightCounters;
    }

    protected final float[] getFloatCounters() {
        return floatCounters;
    }
}
