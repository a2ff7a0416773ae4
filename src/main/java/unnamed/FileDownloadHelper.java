/*
 * Only holds the SpaceChecker interface; the class itself cannot be instantiated.
 */
package unnamed;

public final class FileDownloadHelper {
    private FileDownloadHelper() {
    }

    /** Rates the space left for a download. */
    public interface SpaceChecker {
        int check(int downloadId, String targetFilePath, String tempFilePath, long remainingSpaceBytes);
    }
}
