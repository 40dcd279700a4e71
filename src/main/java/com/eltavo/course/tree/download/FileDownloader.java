/*
 * Downloads one URL into a local file on its own worker thread and reports back on the main
 * thread. After start(), run calls downloadFile, which sends an HTTP GET, copies the body into the
 * target file in 1 KB chunks and posts progress in whole percent. run then posts onSuccess only if
 * downloadFile returned true. Every listener call goes through a Handler bound to the main looper,
 * so callbacks arrive in the order they were posted. A null listener turns every callback into a
 * no-op.
 */
package com.eltavo.course.tree.download;

import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader extends Thread {
    private String url;
    private File targetFile;
    private DownloadListener2 listener;
    /**
     * The Handler is bound to the main looper when the object is built, so the downloader can be
     * constructed on any thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileDownloader(String url, File targetFile, DownloadListener2 listener) {
        this.url = url;
        this.targetFile = targetFile;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // downloadFile posts its own onError on each path that returns false, so nothing more
            // is reported here. The success post is queued after every progress post from this
            // thread, so the listener sees the last progress before onSuccess.
            if (downloadFile(url, targetFile)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(targetFile);
                        }
                    }
                });
            }
        } catch (Exception e) {
            notifyError(e.getMessage());
        }
    }

    private void notifyError(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    private synchronized void notifyProgress(final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onProgress(progress);
            }
        });
    }


    public boolean downloadFile(String urlString, File targetFile) {
        boolean bValue = false;
        // The policy applies to whichever thread calls downloadFile, which is the worker when it
        // is reached through run. Disk and network violations are only logged, not thrown.
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        try {
            URL url = new URL(urlString);
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            if (null == httpConnection) {
                notifyError("");
                return bValue;
            }
            httpConnection.setReadTimeout(10 * 1000);
            httpConnection.setRequestMethod("GET");
            httpConnection.setDoInput(true);
            httpConnection.connect();
            // Only status 200 counts as success. Any other code is passed to onError as its number
            // in text, for example "404".
            if (httpConnection.getResponseCode() == 200) {
                int size = httpConnection.getContentLength();
                InputStream input = httpConnection.getInputStream();
                FileOutputStream output = new FileOutputStream(targetFile);
                byte data[] = new byte[1024];
                int count, total = 0, progress = 0;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                    total += count;
                    // This is the whole percent of the length the server announced. With size
                    // 2048, the first 1024-byte read gives 50 and the second gives 100.
                    int nProgress = (int) (total * 100.0 / size);
                    synchronized (this) {
                        // A post is made only when the whole percent changes, so the main thread
                        // gets at most one message per percent rather than one per chunk.
                        if (nProgress != progress) {
                            progress = nProgress;
                            notifyProgress(progress);
                        }
                    }
                }
                output.flush();
                output.close();
                input.close();
                // This is set only after the whole body has been written and both streams are
                // closed.
                bValue = true;
            } else {
                notifyError("" + httpConnection.getResponseCode());
            }
        } catch (Exception e) {
            notifyError(e.getMessage());
        }
        return bValue;
    }
}
