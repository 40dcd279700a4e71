/*
 * Handles the share dialog's actions. Each one renders the captured card view into a new ARGB_8888
 * bitmap of that view's size and stores it in the activity's screenshot field, then either shares
 * the saved file, with target 0 for friends or 1 for the circle, or saves it to the gallery.
 */
package com.eltavo.mvp.live.activity.live;

import android.widget.Toast;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.eltavo.util.ImageSaver;
import com.eltavo.util.ToastUtil;
import com.eltavo.ohters.views.ShareWeixinDialog;

class ScreenshotSaveListener implements ShareWeixinDialog.ShareCallback {

    String fileName;
    final ShareWeixinDialog dialog;
    final ScreenshotLongClickListener mListener;

    ScreenshotSaveListener(ScreenshotLongClickListener mListener, ShareWeixinDialog dialog) {
        this.mListener = mListener;
        this.dialog = dialog;
        // The name is fixed once per dialog, so repeated actions write the same file; a value of
        // 12345, for example, gives /12345.jpg.
        fileName = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void onFriends() {//分享给朋友
        // The bitmap takes the card's current laid-out size, and drawing the view onto the canvas
        // copies exactly what it shows now.
        mListener.activity.screenshot = Bitmap.createBitmap(mListener.view.getWidth(), mListener.view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(mListener.activity.screenshot);
        mListener.view.draw(cas);
        // The dialog closes before the share starts; onDownload instead closes it after saving.
        dialog.dismissDialog();
        ImageSaver.shareImage(mListener.activity, 0, ImageSaver.saveBitmap(mListener.activity.screenshot, "/" + fileName + ".jpg"), "", "", 0);
    }

    @Override
    public void onFriendsCircle() {//分享到朋友圈
        mListener.activity.screenshot = Bitmap.createBitmap(mListener.view.getWidth(), mListener.view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(mListener.activity.screenshot);
        mListener.view.draw(cas);
        dialog.dismissDialog();
        ImageSaver.shareImage(mListener.activity, 1, ImageSaver.saveBitmap(mListener.activity.screenshot, "/" + fileName + ".jpg"), "", "", 0);
    }

    @Override
    public void onDownload() {//下载到手机
        mListener.activity.screenshot = Bitmap.createBitmap(mListener.view.getWidth(), mListener.view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(mListener.activity.screenshot);
        mListener.view.draw(cas);
        // The bitmap is saved first, and the success toast follows once the dialog has closed.
        ImageSaver.saveToGallery(mListener.activity, mListener.activity.screenshot, "/" + fileName + ".jpg");
        dialog.dismissDialog();
        ToastUtil.makeText(mListener.activity, "保存成功", Toast.LENGTH_SHORT).show();
    }
}
