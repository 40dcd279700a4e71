/*
 * Long-press handler that opens a share dialog. It keeps the fragment and the pressed content view
 * so the dialog's callback can snapshot that view and store the bitmap on the fragment.
 */
package com.eltavo.mvp.live.chat;

import android.view.View;

import com.eltavo.ohters.views.ShareWeixinDialog;

class ShareLongClickListener implements View.OnLongClickListener {
    final LiveShareFragment fragment;
    final View view;

    ShareLongClickListener(LiveShareFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        ShareWeixinDialog shareWeixinDialog = new ShareWeixinDialog(fragment.getContext());
        shareWeixinDialog.setCallback(new ShareImageSaveListener(this, shareWeixinDialog));
        // 显示对话框列表
        shareWeixinDialog.showDialog();
        // Returning false leaves the long press unconsumed, so other handling of the event still
        // proceeds.
        return false;
    }
}
