/*
 * Share-dialog callback that draws the long-pressed view into a new ARGB bitmap and stores it in
 * the fragment's shareBitmap. It then either saves the bitmap and passes it to
 * ImageSaver.shareToWeixin, or saves it to the album and shows a toast. All three actions reach
 * the fragment and view through the ShareLongClickListener that created this callback.
 */
package com.eltavo.mvp.live.chat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Toast;

import com.eltavo.util.ImageSaver;
import com.eltavo.util.ToastUtil;
import com.eltavo.ohters.views.ShareWeixinDialog;

class ShareImageSaveListener implements ShareWeixinDialog.ShareCallback {
    final ShareLongClickListener listener;
    final ShareWeixinDialog dialog;
    /**
     * Set once per dialog from the current time in milliseconds, so every action from one dialog
     * uses the same name; a time of 123456 ms gives "/123456.jpg".
     */
    String fileName;

    ShareImageSaveListener(ShareLongClickListener listener, ShareWeixinDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
        fileName = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void onFriends() {
        // The bitmap matches the view's current size; createBitmap throws if the view reports zero
        // width or height.
        listener.fragment.shareBitmap = Bitmap.createBitmap(listener.view.getWidth(), listener.view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(listener.fragment.shareBitmap);
        listener.view.draw(canvas);
        // The share actions dismiss the dialog before saving and sharing, whereas onDownload
        // dismisses it only after saving.
        dialog.dismissDialog();
        // The two share actions differ only in the second argument: 0 here and 1 in
        // onFriendsCircle. The other arguments are empty strings and 0.
        ImageSaver.shareToWeixin(listener.fragment.getContext(), 0, ImageSaver.saveBitmap(listener.fragment.shareBitmap, "/" + fileName + ".jpg"), "", "", 0);
    }

    @Override
    public void onFriendsCircle() {
        listener.fragment.shareBitmap = Bitmap.createBitmap(listener.view.getWidth(), listener.view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(listener.fragment.shareBitmap);
        listener.view.draw(canvas);
        dialog.dismissDialog();
        ImageSaver.shareToWeixin(listener.fragment.getContext(), 1, ImageSaver.saveBitmap(listener.fragment.shareBitmap, "/" + fileName + ".jpg"), "", "", 0);
    }

    @Override
    public void onDownload() {
        listener.fragment.shareBitmap = Bitmap.createBitmap(listener.view.getWidth(), listener.view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(listener.fragment.shareBitmap);
        listener.view.draw(canvas);
        ImageSaver.saveToAlbum(listener.fragment.getContext(), listener.fragment.shareBitmap, "/" + fileName + ".jpg");
        dialog.dismissDialog();
        ToastUtil.makeText(listener.fragment.getContext(), "保存成功", Toast.LENGTH_SHORT).show();
    }
}
