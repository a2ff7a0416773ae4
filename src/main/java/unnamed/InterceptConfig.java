/*
 * Returns a fresh array on each call, naming pages by simple class name without the package.
 */
package unnamed;

/** The pages that get no debug view: the debug pages themselves and pages that are not seen. */
public final class InterceptConfig {
    private InterceptConfig() {
    }

    public static String[] interceptActivities() {
        return new String[]{"DebugToolsActivity", "CaptureActivity", "MatrixActivity"};
    }
}
