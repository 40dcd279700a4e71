/*
 * Opens the share chooser on a long press of the share card, handing the card view to
 * ShareSaveCallback for capture.
 */
package com.eltavo.mvp.live.chat;

import android.view.View;

import com.eltavo.ohters.views.ShareWeixinDialog;

class ShareLongPressListener implements View.OnLongClickListener {
    final PlaybackChatFragment2.ChatAdapter adapter;
    final View view;

    @Override
    public boolean onLongClick(View v) {
        final ShareWeixinDialog shareWeixinDialog = new ShareWeixinDialog(adapter.context);
        shareWeixinDialog.setCallback(new ShareSaveCallback(this,shareWeixinDialog));
        shareWeixinDialog.showDialog();
        // Returning false marks the long press as not consumed.
        return false;
    }

    ShareLongPressListener(PlaybackChatFragment2.ChatAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }
}
