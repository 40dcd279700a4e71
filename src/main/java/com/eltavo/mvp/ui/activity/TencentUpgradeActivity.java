/*
 * Upgrade prompt screen that works with UpgradePresenter and the Bugly Beta downloader. Confirm
 * hides the cancel button, starts a Beta download and passes the returned task to the presenter.
 * Tapping the progress bar asks the presenter to start the download, and cancel stops it and goes
 * back. The presenter drives the view through dismissLoading, showUpgradeResult and showVersion.
 * Back is ignored when the upgrade type is 2, and the Beta download listener is unregistered on
 * destroy.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadTask;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.view.UpgradeView;
import com.eltavo.ohters.views.TencentUpgradeProgressbar;
import com.eltavo.presenter.UpgradePresenter;
import com.eltavo.jrqcn.R;

public class TencentUpgradeActivity extends BaseActivity<UpgradePresenter> implements UpgradeView, View.OnClickListener
{
    TextView featureText;

    TextView confirmButton;

    TextView cancelButton;

    TextView upgradingText;

    TencentUpgradeProgressbar progressBar;

    /**
     * Despite its name, this switches the screen into download mode: the progress bar and
     * upgrading text appear, and both buttons are hidden.
     */
    @Override
    public void dismissLoading()
    {
        progressBar.setVisibility(View.VISIBLE);
        upgradingText.setVisibility(View.VISIBLE);

        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
    }

    @Override
    public void showUpgradeResult(boolean isUpradeSuccess, String msg)
    {
        // A success hides the feature text; a failure shows msg in its place.
        if(isUpradeSuccess)
        {
            featureText.setVisibility(View.GONE);
        }
        else
        {
            featureText.setVisibility(View.VISIBLE);
            featureText.setText(msg);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_tencent_bugly_update_app;
    }

    @Override
    protected void initFromIntent()
    {
        // Touching outside the window does not close the screen.
        setFinishOnTouchOutside(false);

        // 初始化视图
        TextView infoText = findViewById(R.id.tv_upgrade_info);

        featureText = findViewById(R.id.tv_upgrade_feature);
        confirmButton = findViewById(R.id.tv_upgrade_confirm);
        cancelButton = findViewById(R.id.tv_upgrade_cancel);

        progressBar = findViewById(R.id.tencentcircleProgressBar);

        upgradingText = findViewById(R.id.text_uping);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        progressBar.setOnClickListener(this);
    }


    @Override
    public TencentUpgradeProgressbar getProgress()
    {
        return progressBar;
    }

    @Override
    public void setProgressVisible(boolean hide)
    {
        cancelButton.setVisibility(View.GONE);
    }

    // 升级类型为 2 时屏蔽返回键
    @Override
    public void onBackPressed()
    {
        if(presenter.getUpgradeType() == 2)
        {
            // Returning without calling super keeps the screen open.
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tencentcircleProgressBar:
            {
                presenter.startDownload();
                break;
            }
            case R.id.tv_upgrade_confirm:
            {
                // The cancel button is hidden before the download starts.
                cancelButton.setVisibility(View.GONE);

                DownloadTask downloadTask = Beta.startDownload();
                presenter.handleDownloadTask(downloadTask);
                break;
            }
            case R.id.tv_upgrade_cancel:
            {
                presenter.cancelDownload();
                // This goes through the override above, so when the upgrade type is 2 the screen
                // stays open even after a cancel.
                onBackPressed();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 销毁时取消监听
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Beta.unregisterDownloadListener();
    }

    @Override
    public TextView getVersionLabel()
    {
        // The label returned here is the same view that showVersion writes to.
        return upgradingText;
    }

    @Override
    public void showVersion(String version)
    {
        upgradingText.setText(version);
    }

    @Override
    protected UpgradePresenter createPresenter()
    {
        return new UpgradePresenter<>(this);
    }
}
