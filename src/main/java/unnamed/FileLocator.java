/*
 * A single-method interface, so a lambda can implement it.
 */
package unnamed;

import java.io.File;

/** Finds the file that stands for a file name, or null. */
public interface FileLocator {
    File get(String filename);
}
