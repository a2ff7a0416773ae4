package unnamed;

/**
 * This is a library of functions which are useful in combinatorial problems such as the
 * countArrangements method.
 */
public final class Combinatorics {
  private Combinatorics() {}

  /**
   * Computes binomial coefficients with integer arithmetic, dividing while multiplying to keep
   * intermediate values small.
   *
   * @param n Total size of the set.
   * @param k Number of items to be selected.
   * @return Number of ways to select k elements from a set of n.
   */
  private static int binomial(int n, int k) {
    int larger = n - k;
    int smaller = k;
    if (larger <= smaller) {
      larger = k;
      smaller = n - k;
    }

    int total = 1;
    int i = 1;
    for (; n > larger; n--) {
      total = total * n;
      if (i <= smaller) {
        total = total / i;
        i++;
      }
    }
    while (i <= smaller) {
      total = total / i;
      i++;
    }
    return total;
  }

  /**
   * Computes the value of an arrangement of element sizes.
   *
   * @param elementCounts The size of each element, in order.
   * @param maxSize Combinations in which an element is larger than this are not counted.
   * @param shifted Whether a further set of combinations is left out.
   * @return The value of the arrangement.
   */
  public static int countArrangements(
          int[] elementCounts, int maxSize, boolean shifted) {
    int sizeLeft = 0;
    for (int i = 0; i < elementCounts.length; i++) {
      sizeLeft += elementCounts[i];
    }
    int n = elementCounts.length;
    int possiblePermutations = 0;
    int minSizeMask = 0;
    for (int i = 0; i < n - 1; i++) {
      minSizeMask |= 1 << i;
      int k = 1;
      for (; k < elementCounts[i]; k++) {
        int remaining = sizeLeft - k;
        int numerator = binomial(remaining - 1, n - i - 2);

        if (shifted && minSizeMask == 0) {
          if (remaining - (n - i - 1) >= n - i - 1) {
            int p = binomial(remaining - (n - i), n - i - 2);
            numerator -= p;
          }
        }

        if (n - i - 1 > 1) {
          int c = 0;
          for (int j = remaining - (n - i - 2); j > maxSize; j--) {
            int q = binomial(remaining - j - 1, n - i - 3);
            c += q;
          }
          numerator -= c * (n - 1 - i);
        } else if (remaining > maxSize) {
          numerator -= 1;
        }
        possiblePermutations += numerator;
        minSizeMask = minSizeMask & ~(1 << i);
      }
      sizeLeft -= k;
    }
    return possiblePermutations;
  }
}
