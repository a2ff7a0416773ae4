/*
 * Makes sure a plugin file is present in local storage. If a copy is already there and its digest
 * matches the expected one, that copy is reused; otherwise the file is downloaded to a temporary
 * path and renamed when the download finishes. getStorageRoots supplies two roots, the app's
 * external downloads directory first and the internal files directory as fallback, and
 * ensureAssetDir and getPluginDir create their subdirectories under the root they choose.
 * copyAssets runs only in the main process: it prunes the plugin directory down to the bundled
 * asset names and copies in any that are missing, each through a temporary file that is then
 * renamed. Results go to DownloadCallback, whose downloaded flag tells a reused file from a fresh
 * download.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class PluginDownloader {

    /**
     * assetDir is used twice: as the folder that copyAssets reads from the AssetManager, and as
     * the subdirectory that ensureAssetDir builds under the storage root.
     */
    private static final String assetDir = com.xmbranch.app.u13b5.ஊ("");
    private static final String pluginDir = com.xmbranch.app.u13b5.ஊ("");
    /**
     * Files in progress carry tempSuffix, and only renaming removes it, so a file without the
     * suffix is treated as finished. Both the download existence check and copyAssets' skip of
     * existing targets rely on this.
     */
    private static final String tempSuffix = com.xmbranch.app.u13b5.ஊ("");
    /**
     * download appends this extension to file names that lack a marker string, and swaps it in for
     * one particular ending.
     */
    public static final String fileExtension = com.xmbranch.app.u13b5.ஊ("");

    private PluginDownloader() {
    }

    /**
     * callback may be null, and every notification checks for that. The url and md5 of
     * pluginListBean must not be null, because substring and toLowerCase are called on them
     * directly.
     */
    public static void download(final Context context, PluginListBean pluginListBean, final DownloadCallback callback) {
        String url = pluginListBean.getUrl();
        final String pureMd5 = pluginListBean.getMd5();
        final String id = pluginListBean.getId();

        // The name is the text after the last '/'. For example, ".../x/b.zip" gives "b.zip". A url
        // without '/' is used whole, since lastIndexOf returns -1. A url ending in '/' gives an
        // empty name, which is reported as a failure before any file is touched.
        String pureName = url.substring(url.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(pureName)) {
            if (callback != null)
                callback.onFailure(com.xmbranch.app.u13b5.ஊ(""));
            return;
        }
        if (pureName.indexOf(com.xmbranch.app.u13b5.ஊ("")) == -1) {
            pureName += fileExtension;
        } else if (pureName.endsWith(com.xmbranch.app.u13b5.ஊ(""))) {
            // String.replace changes every occurrence of the matched text in the name, not only
            // the one at the end.
            pureName = pureName.replace(com.xmbranch.app.u13b5.ஊ(""), fileExtension);
        }

        final String result = ensureAssetDir(context) + File.separator + pureName;

        File asset = new File(result);
        // An existing file whose digest matches, compared ignoring case, is handed back with
        // downloaded=false and no network call. On a mismatch the file is deleted and fetched
        // again. A file that cannot be read makes computeMd5 return an empty string, so it takes
        // the delete branch whenever the expected digest is non-empty.
        if (asset.exists()) {
            LogUtils.logw(com.xmbranch.app.u13b5.ஊ(""), com.xmbranch.app.u13b5.ஊ("") + asset.getName());
            String localAssetMd5 = computeMd5(asset);
            if (pureMd5.toLowerCase().equals(localAssetMd5.toLowerCase())) {
                if (callback != null) {
                    LogUtils.logw(com.xmbranch.app.u13b5.ஊ(""), com.xmbranch.app.u13b5.ஊ("") + asset.getName());
                    callback.onComplete(id, result, false);
                }
                return;
            } else {
                LogUtils.logw(com.xmbranch.app.u13b5.ஊ(""), com.xmbranch.app.u13b5.ஊ("") + asset.getName());
                asset.delete();
            }
        }

        // The download writes to result plus tempSuffix, so an interrupted transfer never leaves a
        // file at the final path for the existence check above to accept. A writable leftover temp
        // file is removed first.
        final String tempOutputPath = result + tempSuffix;

        File temp = new File(tempOutputPath);
        if (temp.exists() && temp.canWrite())
            temp.delete();

        DownloadTask task = DownloadTaskFactory.create(context, pluginListBean, tempOutputPath);
        // This adapts the task's DownloadCallback2 to the caller's DownloadCallback. On completion
        // the temp file is renamed through stripTempSuffix and reported with the task's id and
        // downloaded=true.
        task.setCallback(new DownloadCallback2() {
            @Override
            public void onFailure(String tag) {
                if (callback != null)
                    callback.onFailure(tag);
            }

            @Override
            public void onComplete(String taskId, String tempOutputPath) {
                String output = stripTempSuffix(tempOutputPath);
                LogUtils.logi(com.xmbranch.app.u13b5.ஊ(""),
                        com.xmbranch.app.u13b5.ஊ("") + output);
                if (callback != null) {
                    callback.onComplete(taskId, output, true);
                }
            }
        });

        LogUtils.logi(com.xmbranch.app.u13b5.ஊ(""), com.xmbranch.app.u13b5.ஊ("") + pluginListBean.getUrl());
        task.start();
    }

    /**
     * Reads the file in 8192-byte chunks into a MessageDigest for the algorithm named by the
     * constant, then hex-encodes the digest. Any exception, including a missing file or an unknown
     * algorithm, yields an empty string, and the stream is closed in every case.
     */
    public static String computeMd5(File assetFile) {
        FileInputStream in = null;
        try {
            int bufferSize = 8192;
            byte[] buffer = new byte[bufferSize];
            int bytes;
            MessageDigest digest = MessageDigest.getInstance(com.xmbranch.app.u13b5.ஊ(""));
            in = new FileInputStream(assetFile);

            while ((bytes = in.read(buffer)) != -1) {
                digest.update(buffer, 0, bytes);
            }
            byte[] md5 = digest.digest();
            StringBuilder hex = new StringBuilder(md5.length * 2);
            for (byte b : md5) {
                // Masking with 0xff turns the signed byte into 0..255. For example, -1 becomes
                // 255, which prints as "ff".
                int val = b & 0xff;
                // Values below 0x10 print as a single hex digit, so a padding string goes in front
                // to keep every byte two characters wide.
                if (val < 0x10) {
                    hex.append(com.xmbranch.app.u13b5.ஊ(""));
                }
                hex.append(Integer.toHexString(val));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Runs copyAssets with no completion action.
     */
    public static void prepareAssets(Context context) {
        copyAssets(context, null);
    }

    /**
     * Renames only when the temp file exists and is writable; otherwise the given path comes back
     * as an absolute path. The replace call removes every occurrence of tempSuffix in the path,
     * not only the trailing one.
     */
    private static String stripTempSuffix(String fullPath) {
        File temp = new File(fullPath);
        if (temp.exists() && temp.canWrite()) {
            File asset = new File(fullPath.replace(tempSuffix, ""));
            temp.renameTo(asset);
            temp = asset;
        }
        return temp.getAbsolutePath();
    }

    /**
     * copyAssets uses this check to return at once in any process other than the one named after
     * the package.
     */
    static boolean isMainProcess(Context context) {
        String processName = DeviceUtils.getProcessName(context);
        return TextUtils.equals(processName, context.getPackageName());
    }

    /**
     * Uses the external root when it is non-empty, creating just the last directory level with
     * mkdir. If the resulting directory cannot be read, it falls back to the same subdirectory
     * under the internal files root.
     */
    public static String ensureAssetDir(Context context) {
        String[] paths = getStorageRoots(context);
        String rootDir;
        if (!TextUtils.isEmpty(paths[0])) {
            rootDir = paths[0];
        } else {
            rootDir = paths[1];
        }

        String path = rootDir + File.separator + assetDir;
        File assetTarget = new File(path);
        if (!assetTarget.exists()) {
            assetTarget.mkdir();
        }

        if (!assetTarget.canRead()) {
            path = paths[1] + File.separator + assetDir;
            assetTarget = new File(path);
            if (!assetTarget.exists()) {
                assetTarget.mkdir();
            }
        }

        LogUtils.logi(com.xmbranch.app.u13b5.ஊ(""),
                com.xmbranch.app.u13b5.ஊ("") + path);
        return path;
    }

    // Removes files in the plugin dir that are not among the bundled asset names
    private static void deleteStaleFiles(Context context, String[] list) {
        // Nothing is deleted when the directory is missing, unwritable or empty.
        String ckDir = getPluginDir(context);
        File target = new File(ckDir);
        if (target.exists() && target.isDirectory() && target.canWrite() && target.list().length > 0) {
            File[] arr = target.listFiles();
            // When the asset list is non-empty, each file is kept if its name equals any asset
            // name or the one reserved constant name. Files to delete are collected first and then
            // removed, so their names can be logged together.
            if (list != null && list.length != 0) {
                boolean isDelete;
                List<File> delFiles = new ArrayList<>();
                StringBuilder delFileName = new StringBuilder();

                for (File file : arr) {
                    isDelete = true;

                    for (String remain : list) {
                        if (com.xmbranch.app.u13b5.ஊ("").equals(file.getName()) || file.getName().equals(remain)) {
                            isDelete = false;
                            break;
                        }
                    }
                    if (isDelete)
                        delFiles.add(file);
                }

                for (File file : delFiles) {
                    delFileName.append(file.getName()).append(com.xmbranch.app.u13b5.ஊ(""));
                    file.delete();
                }
                if (delFiles.size() > 0)
                    LogUtils.logw(com.xmbranch.app.u13b5.ஊ(""),
                            com.xmbranch.app.u13b5.ஊ("") + delFileName.toString());
                else {
                    LogUtils.logi(com.xmbranch.app.u13b5.ஊ(""),
                            com.xmbranch.app.u13b5.ஊ(""));
                }
            } else {
                // With a null or empty asset list, every entry in the plugin directory is deleted.
                for (File file : arr) {
                    file.delete();
                }
                LogUtils.logw(com.xmbranch.app.u13b5.ஊ(""),
                        com.xmbranch.app.u13b5.ஊ(""));
            }
        }
    }

    /**
     * Runs through MainThreadDispatcher. Stale files are pruned before copying, so the directory
     * ends up holding at most the bundled names plus the reserved one. An IOException stops the
     * loop and leaves the remaining assets uncopied. end is dispatched from finally, even after an
     * exception, but not when the process check returns early.
     */
    public static void copyAssets(final Context context, final Runnable end) {
        MainThreadDispatcher.execute(() -> {
            if (!isMainProcess(context)) return;
            AssetManager ast = context.getAssets();
            InputStream in = null;
            FileOutputStream out = null;
            try {
                String[] assets = ast.list(assetDir);
                deleteStaleFiles(context, assets);
                if (assets != null) {
                    String targetDir = getPluginDir(context);
                    for (String rawAsset : assets) {
                        File target = new File(targetDir + File.separator + rawAsset);
                        if (target.exists()) {
                            LogUtils.logi(com.xmbranch.app.u13b5.ஊ(""),
                                    com.xmbranch.app.u13b5.ஊ("") + target.getAbsolutePath() +
                                            com.xmbranch.app.u13b5.ஊ(""));
                            continue;
                        }
                        // Copying goes to a temp file that is renamed afterwards, so a
                        // half-written copy is never mistaken for a complete target on the next
                        // run.
                        File part = new File(target.getPath() + tempSuffix);

                        LogUtils.logi(com.xmbranch.app.u13b5.ஊ(""), com.xmbranch.app.u13b5.ஊ("") + target.getAbsolutePath());
                        in = ast.open(assetDir + File.separator + rawAsset);
                        out = new FileOutputStream(part);
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                        }
                        out.flush();
                        // Each stream pair is closed before the rename. The finally block closes
                        // the last pair again, which covers a failure in the middle of a copy.
                        closeQuietly(out);
                        closeQuietly(in);
                        part.renameTo(target);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(out);
                closeQuietly(in);
                if (end != null) {
                    RunnableDispatcher.dispatch(end);
                }
            }
        });
    }

    /**
     * Accepts null and prints, rather than throws, any exception from close.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses its directory the same way as ensureAssetDir, with pluginDir as the subdirectory.
     * This is the directory that copyAssets fills and deleteStaleFiles prunes.
     */
    public static String getPluginDir(Context context) {
        String[] paths = getStorageRoots(context);
        String rootDir;
        if (!TextUtils.isEmpty(paths[0])) {
            rootDir = paths[0];
        } else {
            rootDir = paths[1];
        }

        String path = rootDir + File.separator + pluginDir;
        File dst = new File(path);
        if (!dst.exists()) {
            dst.mkdir();
        }

        if (!dst.canRead()) {
            path = paths[1] + File.separator + pluginDir;
            dst = new File(path);
            if (!dst.exists()) {
                dst.mkdir();
            }
        }

        Log.i(com.xmbranch.app.u13b5.ஊ(""), com.xmbranch.app.u13b5.ஊ("") + path);
        return path;
    }

    /**
     * Element 0 is the external downloads directory, or "" when getExternalFilesDir returns null,
     * for example when external storage is unavailable. Element 1 is always the internal files
     * directory. Callers test element 0 with TextUtils.isEmpty.
     */
    public static String[] getStorageRoots(Context context) {
        String[] paths = new String[2];

        File rootFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (rootFile == null) {
            paths[0] = "";
        } else {
            paths[0] = rootFile.getAbsolutePath();
        }
        rootFile = context.getFilesDir();
        paths[1] = rootFile.getAbsolutePath();

        return paths;
    }

    public interface DownloadCallback {
        public void onFailure(String message);

        /**
         * downloaded is false when a verified existing file is reused, with id taken from the
         * plugin. It is true after a fresh download, with id taken from the task.
         */
        public void onComplete(String id, String path, boolean downloaded);
    }
}
