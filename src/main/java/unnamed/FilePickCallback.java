package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 文件选择回调
 */
public interface FilePickCallback {

    /**
     * 文件选择成功。
     *
     * @param uriArray            文件 uri 列表
     * @param originalPathsArray 文件原始本地路径
     */
    void onFilesPicked(@NonNull List<Uri> uriArray,
                      @NonNull List<String> originalPathsArray);
}
