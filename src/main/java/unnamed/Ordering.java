/*
 * Wraps a Comparator in a chainable type. Static factories build orderings from key extractors,
 * natural order or null handling. Instance methods add tie-breakers by wrapping the current
 * comparator in a new Ordering. Each chained comparison calls the earlier comparator first and
 * consults the next one only on a tie, so the order of chaining sets the priority. Argument checks
 * and int/long comparison go through this package's Objects helper.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

public final class Ordering<T> implements Comparator<T> {

  /**
   * The wrapped comparator is never replaced, so each chaining method returns a new instance and
   * leaves the receiver unchanged.
   */
  private final Comparator<? super T> comparator;

    public Ordering(Comparator<? super T> comparator) {
    this.comparator = comparator;
  }

  @Override
  public int compare(T left, T right) {
    return comparator.compare(left, right);
  }

    @Override
  public Ordering<T> thenComparing(Comparator<? super T> other) {
    Objects.checkNotNull(other);
    return new Ordering<>(
        (lhs, rhs) -> {
          // Example: ordering by name and then by age, two equal names give 0 here, so the age
          // comparison decides.
          int result = Ordering.this.comparator.compare(lhs, rhs);
          return (result != 0) ? result : other.compare(lhs, rhs);
        });
  }

    @Override
  public Ordering<T> reversed() {
    // reverseOrder inverts this comparator's results, so chained tie-breakers added earlier are
    // reversed too.
    return new Ordering<>(Collections.reverseOrder(comparator));
  }

  @SuppressWarnings("unchecked")  
  public static <T extends Comparable<? super T>> Ordering<T> naturalOrder() {
    // One shared instance is cast to any Comparable type; the cast is unchecked, but compareTo
    // still runs on the actual elements.
    return (Ordering<T>) NATURAL_ORDER;
  }

    @SuppressWarnings("unchecked")  
  public static <T extends Comparable<? super T>> Ordering<T> reverseOrder() {
    return (Ordering<T>) REVERSE_ORDER;
  }

  /**
   * These fields are declared after the methods that read them, but static fields are initialised
   * at class load, before any of those calls.
   */
  private static final Ordering<Comparable<Object>> NATURAL_ORDER =
            new Ordering<>(Comparable::compareTo);

  private static final Ordering<Comparable<Object>> REVERSE_ORDER =
      new Ordering<>(Collections.reverseOrder());

  public static <T> Ordering<T> from(Comparator<T> comparator) {
    return new Ordering<>(comparator);
  }

  /**
   * Returns a plain Comparator rather than an Ordering, so the result has no chaining methods.
   */
  public static <T> Comparator<T> reverse(Comparator<T> comparator) {
    return Collections.reverseOrder(comparator);
  }

    public static <T> Ordering<T> nullsFirst() {
    // With no other comparator, any two non-null values compare as equal, so a stable sort keeps
    // them in input order.
    return nulls(/* nullsFirst= */ true, /* other= */ null);
  }

    public static <T> Ordering<T> nullsLast() {
    return nulls(/* nullsFirst= */ false, /* other= */ null);
  }

    public static <T> Ordering<T> nullsFirstOf(Comparator<? super T> other) {
    return nulls(/* nullsFirst= */ true, other);
  }

    public static <T> Ordering<T> nullsLastOf(Comparator<? super T> other) {
    return nulls(/* nullsFirst= */ false, other);
  }

  // Orders nulls before or after all other values; two non-null values go to other, or are equal without it.
  private static <T> Ordering<T> nulls(boolean nullsFirst, Comparator<? super T> other) {
    // Trace with nullsFirst true: a null left and a non-null right give -1, so null sorts first;
    // with nullsFirst false the same pair gives 1.
    Comparator<? super T> nullComparator =
        (left, right) ->
            (left == null)
                ? ((right == null) ? 0 : (nullsFirst ? -1 : 1))
                : ((right == null)
                    ? (nullsFirst ? 1 : -1)
                    : (other == null ? 0 : other.compare(left, right)));
    return new Ordering<>(nullComparator);
  }

    public static <T, U> Ordering<T> comparing(
      Function<? super T, ? extends U> keyExtractor, Comparator<? super U> keyComparator) {
    Objects.checkNotNull(keyExtractor);
    Objects.checkNotNull(keyComparator);
    return new Ordering<>(
        (lhs, rhs) -> {
          // Both keys are extracted on every comparison, so the extractor runs twice per compare
          // call.
          U lhsKey = keyExtractor.apply(lhs);
          U rhsKey = keyExtractor.apply(rhs);
          return keyComparator.compare(lhsKey, rhsKey);
        });
  }

  public static <T, U extends Comparable<? super U>> Ordering<T> comparingComparable(
      Function<? super T, ? extends U> keyExtractor) {
    Objects.checkNotNull(keyExtractor);
    // The left key's compareTo is called directly, so a null left key throws NullPointerException.
    return new Ordering<>((lhs, rhs) -> keyExtractor.apply(lhs).compareTo(keyExtractor.apply(rhs)));
  }

    public static <T> Ordering<T> comparingInt(ToIntFunction<? super T> keyExtractor) {
    Objects.checkNotNull(keyExtractor);
    return new Ordering<>((lhs, rhs) -> Objects.compareInt(keyExtractor.applyAsInt(lhs), keyExtractor.applyAsInt(rhs)));
  }

    public static <T> Ordering<T> comparingLong(ToLongFunction<? super T> keyExtractor) {
    Objects.checkNotNull(keyExtractor);
    return new Ordering<>((lhs, rhs) -> Objects.compareLong(keyExtractor.applyAsLong(lhs), keyExtractor.applyAsLong(rhs)));
  }




    public static <T> Ordering<T> comparingDouble(ToDoubleFunction<? super T> keyExtractor) {
    Objects.checkNotNull(keyExtractor);
    // Double.compare ranks NaN above every other value and -0.0 below 0.0, unlike the < and >
    // operators.
    return new Ordering<>(
        (lhs, rhs) -> Double.compare(keyExtractor.applyAsDouble(lhs), keyExtractor.applyAsDouble(rhs)));
  }

    public <U> Ordering<T> thenComparingWith(
      Function<? super T, ? extends U> keyExtractor, Comparator<? super U> keyComparator) {
    // Builds a key-based ordering and appends it as the next tie-breaker.
    return thenComparing(comparing(keyExtractor, keyComparator));
  }

    public <U extends Comparable<? super U>> Ordering<T> thenComparingComparable(
      Function<? super T, ? extends U> keyExtractor) {
    return thenComparing(comparingComparable(keyExtractor));
  }

    public Ordering<T> thenComparingInt(ToIntFunction<? super T> keyExtractor) {
    return thenComparing(comparingInt(keyExtractor));
  }

    public Ordering<T> thenComparingLong(ToLongFunction<? super T> keyExtractor) {
    return thenComparing(comparingLong(keyExtractor));
  }

    public Ordering<T> thenComparingDouble(ToDoubleFunction<? super T> keyExtractor) {
    return thenComparing(comparingDouble(keyExtractor));
  }

    @SuppressWarnings("unchecked")
    public Comparator<T> unwrap() {
    // Returns the stored comparator itself, cast from Comparator<? super T>, not this wrapper.
    return (Comparator<T>) comparator;
  }

    public static <T> Comparator<T> compound(
      Comparator<? super T> primary, Comparator<? super T> secondary) {
    Objects.checkNotNull(primary);
    Objects.checkNotNull(secondary);
    // Uses the same tie-break rule as thenComparing but returns a bare Comparator.
    return (lhs, rhs) -> {
      int result = primary.compare(lhs, rhs);
      return (result != 0) ? result : secondary.compare(lhs, rhs);
    };
  }

}
