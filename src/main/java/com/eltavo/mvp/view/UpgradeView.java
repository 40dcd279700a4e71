/*
 * Upgrade screen contract: shows the version, exposes the label and progress bar for direct
 * updates, toggles progress, dismisses loading and reports the result with a url.
 */
package com.eltavo.mvp.view;

import android.widget.TextView;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.ohters.views.TencentUpgradeProgressbar;

public interface UpgradeView extends HasIntent {
    void showVersion(String version);
    TextView getVersionLabel();
    TencentUpgradeProgressbar getProgress();
    void setProgressVisible(boolean visible);
    void dismissLoading();
    void showUpgradeResult(boolean success, String url);
}
