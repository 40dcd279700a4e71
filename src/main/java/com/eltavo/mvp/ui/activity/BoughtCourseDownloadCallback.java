/*
 * Relays a file download's outcome to the bought-course detail screen. Progress moves the given
 * progress bar, and either ending hides the bar, opening the file on success or showing the
 * message as a toast on failure.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.eltavo.util.FileOpenUtils;
import com.eltavo.course.tree.download.DownloadListener2;

import java.io.File;

class BoughtCourseDownloadCallback implements DownloadListener2 {
    final MyBoughtCourseDetailActivity activity;
    final ProgressBar progressBar;

    BoughtCourseDownloadCallback(MyBoughtCourseDetailActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess(File file) {
        progressBar.setVisibility(View.GONE);
        activity.startActivity(FileOpenUtils.getOpenFileIntent(activity, file.getPath()));
    }

    @Override
    public void onError(String msg) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(int percent) {
        // The percent is set as-is, which fills the bar correctly only while the bar's maximum
        // stays at the default of 100.
        progressBar.setProgress(percent);
    }
}
