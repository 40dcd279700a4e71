/*
 * Handles the three choices of the share chooser by drawing the share card view into a new
 * ARGB_8888 bitmap, which is stored in the adapter's shareBitmap. The first two choices save the
 * bitmap to a file and pass it to ImageSaver.shareImage; the third saves it to the album and shows
 * a toast. The file name is set from the current time in milliseconds when the callback is
 * created, so all three actions of one instance use the same name.
 */
package com.eltavo.mvp.live.chat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Toast;

import com.eltavo.util.ImageSaver;
import com.eltavo.util.ToastUtil;
import com.eltavo.ohters.views.ShareWeixinDialog;

class ShareSaveCallback implements ShareWeixinDialog.ShareCallback {
    String timestamp;

    @Override
    public void onFriends() {
        // createBitmap throws for a zero width or height, so the card view must already be laid
        // out. onFriends and onFriendsCircle differ only in the second argument to shareImage, 0
        // here and 1 there.
        listener.adapter.shareBitmap = Bitmap.createBitmap(listener.view.getWidth(), listener.view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(listener.adapter.shareBitmap);
        listener.view.draw(canvas);
        dialog.dismissDialog();
        ImageSaver.shareImage(listener.adapter.context, 0, ImageSaver.saveBitmapToFile(listener.adapter.shareBitmap, "/" + timestamp + ".jpg"), "", "", 0);

    }

    @Override
    public void onFriendsCircle() {
        listener.adapter.shareBitmap = Bitmap.createBitmap(listener.view.getWidth(), listener.view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(listener.adapter.shareBitmap);
        listener.view.draw(canvas);
        dialog.dismissDialog();
        ImageSaver.shareImage(listener.adapter.context, 1, ImageSaver.saveBitmapToFile(listener.adapter.shareBitmap, "/" + timestamp + ".jpg"), "", "", 0);

    }

    @Override
    public void onDownload() {
        listener.adapter.shareBitmap = Bitmap.createBitmap(listener.view.getWidth(), listener.view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(listener.adapter.shareBitmap);
        listener.view.draw(canvas);
        ImageSaver.saveToAlbum(listener.adapter.context, listener.adapter.shareBitmap, "/" + timestamp + ".jpg");
        dialog.dismissDialog();
        ToastUtil.makeText(listener.adapter.context, "保存成功", Toast.LENGTH_SHORT).show();
    }

    final ShareLongPressListener listener;
    final ShareWeixinDialog dialog;

    ShareSaveCallback(ShareLongPressListener listener, ShareWeixinDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
         timestamp = String.valueOf(System.currentTimeMillis());
    }
}
