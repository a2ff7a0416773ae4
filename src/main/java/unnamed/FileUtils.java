/*
 * Resolves a name through a FileLocator and returns or deletes the file only when the locator
 * gives a non-null file that exists; otherwise returns null or false.
 */
package unnamed;

import java.io.File;

public final class FileUtils {

  private FileUtils() {
  }

  public static File getExistingFile(String filename, FileLocator fileLocator) {
    File file = fileLocator.get(filename);
    if (file != null && file.exists()) {
      return file;
    }
    return null;
  }

  public static boolean deleteFile(String filename, FileLocator fileLocator) {
    File file = fileLocator.get(filename);
    return file != null && file.exists() && file.delete();
  }

}
