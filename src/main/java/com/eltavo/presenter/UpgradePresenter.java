/*
 * Drives an app-upgrade screen on top of the Bugly Beta SDK. init reads the pending upgrade info,
 * shows its feature notes, and registers both an upgrade-state listener and this presenter as the
 * download listener. Every download callback and the start action go through handleDownloadTask,
 * which turns the task status into label text and, when complete, a click action. The downloading
 * flag is set by onUpgrading and cleared on pause or failure, and while it is set, startDownload
 * and cancelDownload both do nothing.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.eltavo.util.DateUtils;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.GridView2;
import com.eltavo.mvp.view.UpgradeView;

public class UpgradePresenter<T extends UpgradeView> extends BasePresenter<UpgradeView> implements GridView2, DownloadListener {
    boolean downloading = false;
    private UpgradeInfo upgradeInfo;
    /**
     * Copied from Beta's upgrade info in init, and 0 until then.
     */
    int upgradeType = 0;

    public void cancelDownload() {
        if (!downloading) {
            Beta.cancelDownload();
        }
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void startDownload() {
        if (!downloading) {
            handleDownloadTask(Beta.startDownload());
        }
    }

    /**
     * The context argument is not stored.
     */
    public UpgradePresenter(Context context) {
    }

    @Override
    public void onCompleted(DownloadTask downloadTask) {
        handleDownloadTask(downloadTask);
    }

    @Override
    public void onFailed(DownloadTask downloadTask, int i, String s) {
        handleDownloadTask(downloadTask);
    }

    @Override
    public void onReceive(DownloadTask downloadTask) {
        handleDownloadTask(downloadTask);
        // Progress is reported twice from one ratio, once scaled to 360 and once to 100 with a
        // percent sign; for example, 50 of 200 saved gives 90 and "25%".
        viewRef.get().getProgress().updateProgress(DateUtils.toInt((double) downloadTask.getSavedLength() / (double) downloadTask.getTotalLength() * 360),
                DateUtils.toInt((double) downloadTask.getSavedLength() / (double) downloadTask.getTotalLength() * 100) + "%");
    }

    @Override
    public void init() {
        upgradeInfo = Beta.getUpgradeInfo();
        // init must run before getUpgradeType returns the real value; type 2 also makes the
        // progress view visible.
        upgradeType = upgradeInfo.upgradeType;
        viewRef.get().showUpgradeResult(TextUtils.isEmpty(upgradeInfo.newFeature), upgradeInfo.newFeature);
        if (upgradeType == 2) {
            viewRef.get().setProgressVisible(true);
        }
        // Only the failure and upgrading callbacks change state, and the flag set in onUpgrading
        // is what blocks startDownload and cancelDownload.
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeFailed(boolean b) {
                downloading = false;
                viewRef.get().showVersion("下载失败，请点击进度条重试");
            }

            @Override
            public void onUpgradeSuccess(boolean b) {
            }

            @Override
            public void onUpgradeNoVersion(boolean b) {

            }

            @Override
            public void onUpgrading(boolean b) {
                downloading = true;
            }

            @Override
            public void onDownloadCompleted(boolean b) {

            }
        };
        Beta.registerDownloadListener(this);
    }

    public void handleDownloadTask(DownloadTask downloadTask) {
        switch (downloadTask.getStatus()) {
            case DownloadTask.COMPLETE:
                viewRef.get().showVersion("立即安装");
                // Once the download is complete, clicking the label calls Beta.startDownload again
                // and feeds the returned task back into this method.
                viewRef.get().getVersionLabel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownloadTask downloadTask1 = Beta.startDownload();
                        handleDownloadTask(downloadTask1);
                    }
                });
                break;
            case DownloadTask.DOWNLOADING:
                // DOWNLOADING hides the loading view but does not set the downloading flag;
                // onUpgrading does that.
                viewRef.get().dismissLoading();
                viewRef.get().showVersion("更新中...");
                break;
            case DownloadTask.PAUSED:
                downloading = false;
                viewRef.get().showVersion("下载暂停，请点击进度条重试");
                break;
            // INIT, DELETED and FAILED all clear the flag and show the retry text, so a new start
            // is allowed.
            case DownloadTask.INIT:
            case DownloadTask.DELETED:
            case DownloadTask.FAILED:
                downloading = false;
                viewRef.get().showVersion("下载失败，请点击进度条重试");
                break;
        }
    }
}
