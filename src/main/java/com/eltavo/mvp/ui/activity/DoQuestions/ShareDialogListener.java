/*
 * Each callback of the share dialog renders a new share bitmap from the activity and stores it in
 * the activity's shareBitmap field. The friends and friends-circle callbacks save that bitmap to a
 * file and pass it to ImageSaver.shareToWeixin with target 0 or 1. The download callback saves the
 * bitmap to the gallery and shows a toast.
 */
package com.eltavo.mvp.ui.activity.DoQuestions;

import android.widget.Toast;
import com.eltavo.util.ImageSaver;
import com.eltavo.util.ToastUtil;
import com.eltavo.ohters.views.ShareWeixinDialog;

class ShareDialogListener implements ShareWeixinDialog.ShareCallback {
    String timestamp;
    final ShareWeixinDialog dialog;
    final QuestionsShareActivity activity;

    ShareDialogListener(QuestionsShareActivity activity2, ShareWeixinDialog dialog2) {
        activity = activity2;
        dialog = dialog2;
        // The name is fixed once per listener, so every action on the same dialog writes
        // "/<millis>.jpg" under one name.
        timestamp = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void onFriends() {
        activity.shareBitmap = ImageSaver.createShareBitmap(activity);
        dialog.dismissDialog();
        // The file path returned by saveBitmapToFile is passed straight into the share call, so
        // the save must finish first.
        ImageSaver.shareToWeixin(activity, 0, ImageSaver.saveBitmapToFile(activity.shareBitmap, "/" + timestamp + ".jpg"), "", "", 0);
    }

    @Override
    public void onFriendsCircle() {
        activity.shareBitmap = ImageSaver.createShareBitmap(activity);
        dialog.dismissDialog();
        ImageSaver.shareToWeixin(activity, 1, ImageSaver.saveBitmapToFile(activity.shareBitmap, "/" + timestamp + ".jpg"), "", "", 0);
    }

    @Override
    public void onDownload() {
        activity.shareBitmap = ImageSaver.createShareBitmap(activity);
        ImageSaver.saveToGallery(activity, activity.shareBitmap, "/" + timestamp + ".jpg");
        // Unlike the share callbacks, the dialog closes only after the gallery save returns.
        dialog.dismissDialog();
        ToastUtil.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
    }
}
