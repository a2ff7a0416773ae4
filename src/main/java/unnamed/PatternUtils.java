/*
 * Adds up an int array's counters; for example {1, 2, 3} gives 6, and an empty array gives 0.
 */
package unnamed;

public final class PatternUtils {
    private PatternUtils() {
    }

    /** The sum of a pattern's counters. */
    public static int sum(int[] counters) {
        int total = 0;
        for (int counter : counters) {
            total += counter;
        }
        return total;
    }
}
