/*
 * Callback contract for download progress, success with the file, and failure.
 */
package com.eltavo.course.tree.download;

import java.io.File;

public interface DownloadListener2 {

    public void onProgress(int progress);

    public void onSuccess(File targetFile);

    public void onError(String msg);
}
