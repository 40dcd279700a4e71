/*
 * Opens a share dialog when the share card is long-pressed and gives it a ScreenshotSaveListener
 * holding this object, so the save actions can reach the activity and the card view to capture.
 * Returning false leaves the long press unconsumed.
 */
package com.eltavo.mvp.live.activity.live;

import android.view.View;

import com.eltavo.ohters.views.ShareWeixinDialog;

class ScreenshotLongClickListener implements View.OnLongClickListener {
    final LiveCourseActivity activity;
    final View view;

    ScreenshotLongClickListener(LiveCourseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        ShareWeixinDialog shareWeixinDialog = new ShareWeixinDialog(activity);
        shareWeixinDialog.setCallback(new ScreenshotSaveListener(this, shareWeixinDialog));
        shareWeixinDialog.showDialog();
        return false;
    }
}
