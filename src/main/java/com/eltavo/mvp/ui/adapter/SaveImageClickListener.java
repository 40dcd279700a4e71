/*
 * Saves the bitmap shown in a NetworkImageView when a dialog button is pressed, using the
 * adapter's context, and reports success or failure in a toast. The image view and page position
 * are fixed when the listener is built, so the save covers the image that was on screen at that
 * moment.
 */
package com.eltavo.mvp.ui.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.eltavo.util.DateUtils;
import com.eltavo.util.ImageSaver;
import com.eltavo.util.ToastUtil;
import com.eltavo.ohters.views.CommonDialog;

class SaveImageClickListener implements CommonDialog.OnDialogButtonClickListener {
    final ImagePagerAdapter adapter;
    final NetworkImageView imageView;
    final int position;

    SaveImageClickListener(ImagePagerAdapter adapter, NetworkImageView imageView, int position) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onButtonClick(int which, View clickview) {
        // Only a BitmapDrawable holding a bitmap can be saved. Anything else reports failure.
        if (!(imageView.getDrawable() instanceof BitmapDrawable)
                || ((BitmapDrawable) imageView.getDrawable()).getBitmap() == null) {
            ToastUtil.makeText(adapter.context, "保存失败~", Toast.LENGTH_LONG).show();
            return;
        }
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        // The file name is the current time in yyyyMMddHHmmss form, an underscore and the
        // one-based page number; for example, position 0 gives that time stamp followed by _1.jpg.
        ImageSaver.saveBitmap(adapter.context, drawable.getBitmap(), DateUtils.format("yyyyMMddHHmmss") + "_" + (position + 1) + ".jpg");
        ToastUtil.makeText(adapter.context, "保存成功~", Toast.LENGTH_LONG).show();
    }
}
