/*
 * Bottom-anchored AlertDialog built once in the constructor, with three actions (friends, friends
 * circle, download), each forwarding to the matching ShareCallback method. None of the actions
 * dismisses the dialog, so callers close it with dismissDialog. showDialog stretches the window to
 * full width after it is shown.
 */
package com.eltavo.ohters.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eltavo.jrqcn.R;

/**
 * 微信分享对话框
 * 
 */
public class ShareWeixinDialog {
    private Context context;
    private AlertDialog dialog;
    private ShareCallback callback;

    public interface ShareCallback{
        void onFriends();
        void onFriendsCircle();
        void onDownload();
    }

    public ShareWeixinDialog(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View qrCodeView = View.inflate(context, R.layout.share_weixin_dialog, null);
        View friends = qrCodeView.findViewById(R.id.friends);
        View friendsCircle = qrCodeView.findViewById(R.id.friends_circle);
        View download = qrCodeView.findViewById(R.id.download);

        // Each handler reads the callback at tap time, so setCallback may be called after
        // construction; with none set, taps do nothing.
        friends.setOnClickListener(view -> {
            if (callback!=null) callback.onFriends();
        });

        friendsCircle.setOnClickListener(view -> {
            if (callback!=null) callback.onFriendsCircle();
        });

        download.setOnClickListener(view -> {
            if (callback!=null) callback.onDownload();
        });

        dialogBuilder.setView(qrCodeView);
        dialog = dialogBuilder.create();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Anchors the window to the bottom edge.
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
    
    public void setCallback(ShareCallback callback){
        this.callback=callback;
    }

    public void showDialog(){
        dialog.show();
        // Applied after show, so the visible window gets full width with wrapped height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    public void dismissDialog(){
        dialog.dismiss();
    }
}
