/*
 * Declares a callback that takes any number of untyped arguments.
 */
package unnamed;

public interface Action {
    void run(Object... params);
}
