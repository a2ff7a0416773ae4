package unnamed;

/**
 * 按大小区分等级：不足1M为1，不足5M为2，不足50M为3，不足100M为4，其余为5
 */
public class FileSizeLevelStrategy implements FileDownloadHelper.SpaceChecker {

    private static final long ONE_MB = 1024 * 1024;
    private static final long FIVE_MB = 1024 * 1024 * 5;
    private static final long FIFTY_MB = 1024 * 1024 * 50;
    private static final long HUNDRED_MB = 1024 * 1024 * 100;

    @Override
    public int check(int downloadId, String targetFilePath, String tempFilePath, long remainingSpaceBytes) {

        if (remainingSpaceBytes < ONE_MB) {
            return 1;
        } else if (remainingSpaceBytes < FIVE_MB) {
            return 2;
        } else if (remainingSpaceBytes < FIFTY_MB) {
            return 3;
        } else if (remainingSpaceBytes < HUNDRED_MB) {
            return 4;
        } else {

            return 5;
        }
    }
}
