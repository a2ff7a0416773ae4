/*
 * Reports a single yes-or-no outcome to the caller.
 */
package unnamed;

/** Told whether something succeeded. */
public interface Callback {
    void onResult(boolean result);
}
